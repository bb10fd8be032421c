/*
 * The sign-in button checks connectivity and both fields before login() POSTs the user name and
 * password to IUrls.LOGIN. A "passed" reply's data object goes through saveSession into the
 * indian_pref editor and is committed. openDashboard then routes by the stored user_type1 and
 * finishes this screen. RegisterActivity also calls both static helpers, so a new account gets the
 * same session keys and the same dashboard choice.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rey.material.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.constants.IJson;
import org.elrolix.elrolix.constants.IUrls;
import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.TestActivity;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. A good user name and password store the session in "indian_pref" and open the
 * dashboard: TestActivity for a KBC (National Quiz contest) account, HomeActivity otherwise. It
 * also leads to the student sign-up, the KBC sign-up and the KBC school registration.
 */
public class LoginActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText etLogin, etPassword;
    TextView tvLogin, tvPassword, tvSignUp, tvKbcSignUp, tvSchoolRegistration;
    Button btLogin;
    ProgressBar pvLoader;
    Validation validation;
    SharedPreferences indian_pref;
    /**
     * One editor, made in onCreate, collects the session writes; nothing is stored until commit.
     */
    SharedPreferences.Editor editor;
    /**
     * Holds the status of the last login reply.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        // No up arrow is set here, unlike the other screens, so only back leaves sign-in.
        getSupportActionBar().setTitle("Login");

        // This is the same file that saveSession fills and openDashboard reads.
        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);
        editor = indian_pref.edit();
        validation = new Validation();

        etLogin = findViewById(R.id.etLogin);
        etPassword = findViewById(R.id.etPassword);
        tvLogin = findViewById(R.id.tvLogin);
        tvPassword = findViewById(R.id.tvPassword);
        tvSignUp = findViewById(R.id.tvSignUp);
        tvKbcSignUp = findViewById(R.id.tvKbcSignUp);
        tvSchoolRegistration = findViewById(R.id.tvSchoolRegistration);
        btLogin = findViewById(R.id.btLogin);
        pvLoader = findViewById(R.id.pvLoader);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connectionDetector = new ConnectionDetector(LoginActivity.this);
                if (connectionDetector.isConnectingToInternet()) {
                    // Both fields are checked without stopping at the first blank one. With both
                    // empty, both error labels show and no request is sent.
                    Boolean valid = true;
                    if (validation.isBlank(etLogin)) {
                        tvLogin.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        // Hides an error label left from an earlier attempt once the field is
                        // filled.
                        tvLogin.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(etPassword)) {
                        tvPassword.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (valid) {
                        login();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // OTPVerificationActivity goes back by starting a new LoginActivity, so this one finishes.
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, OTPVerificationActivity.class);
                // Tells OTPVerificationActivity which account type is being created; the KBC link
                // below passes "kbc".
                intent.putExtra("regi_type", "elrolix");
                startActivity(intent);
                finish();
            }
        });

        tvKbcSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, OTPVerificationActivity.class);
                intent.putExtra("regi_type", "kbc");
                startActivity(intent);
                finish();
            }
        });

        // KBCSchoolRegistrationActivity goes back with a plain back press, so this one stays.
        tvSchoolRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, KBCSchoolRegistrationActivity.class));
            }
        });
    }

    public void login() {
        pvLoader.setVisibility(View.VISIBLE);
        // Volley calls getParams when it builds the body, so the fields are read as they stand at
        // that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LoginActivity", response);
                pvLoader.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // Any other status toasts the server's msg; a reply without msg throws and is
                    // only printed.
                    if (status.equals("passed")) {
                        saveSession(editor, jsonObject.getJSONObject("data"));
                        // The commit must come before openDashboard, which reads user_type1 back
                        // from indian_pref; until commit, the puts exist only in the editor.
                        editor.commit();
                        openDashboard(LoginActivity.this, indian_pref);
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply, or a data object missing a key, lands here: the session
                    // is not committed and the screen stays.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pvLoader.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Text is sent as typed, with no trimming.
                params.put(IJson.LOGIN, etLogin.getText().toString());
                params.put(IJson.PASS, etPassword.getText().toString());
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Puts the signed-in user, the "data" object of a login or register reply, into the session
     * keys the later screens read. user_type1 ("kbc" or "elrolix") picks the dashboard. The caller
     * commits.
     */
    public static void saveSession(SharedPreferences.Editor editor, JSONObject data) throws JSONException {
        // Every key except display_type uses getString, which throws JSONException when the key is
        // absent. The exception reaches the caller before its commit.
        editor.putString("user_id", data.getString("user_id"));
        editor.putString("login", data.getString("login"));
        editor.putString("username", data.getString("username"));
        editor.putString("email", data.getString("email"));
        editor.putString("phone", data.getString("phone"));
        editor.putString("school_name", data.getString("school_name"));
        editor.putString("student_std", data.getString("student_std"));
        editor.putString("user_type", data.getString("user_type"));
        editor.putString("address", data.getString("address"));
        editor.putString("city", data.getString("city"));
        editor.putString("state", data.getString("state"));
        editor.putString("pincode", data.getString("pincode"));
        editor.putString("profile", data.getString("profile"));
        editor.putString("exam_type", data.getString("exam_type"));
        // The same user_type is stored a second time under user_type1, the key that openDashboard
        // reads.
        editor.putString("user_type1", data.getString("user_type"));
        // optString turns a missing display_type into an empty string instead of throwing.
        editor.putString("display_type", data.optString("display_type"));
        // These three flags are set to the string "false" for each new session; RegisterActivity
        // then sets is_value to "true" for a non-KBC account.
        editor.putString("trail_start", "false");
        editor.putString("is_value", "false");
        editor.putString("packageBefore", "false");
    }

    // Opens the dashboard the way SplashActivity does for a saved session, and closes the caller.
    static void openDashboard(Activity activity, SharedPreferences indian_pref) {
        // For example, user_type1 "kbc" opens TestActivity with sub_name "KBC" and an empty sub_id
        // and sub_q_image, while "elrolix" or any other value opens HomeActivity.
        if (indian_pref.getString("user_type1", null).equals("kbc")) {
            Intent intent = new Intent(activity, TestActivity.class);
            intent.putExtra("sub_id", "");
            intent.putExtra("sub_name", "KBC");
            intent.putExtra("sub_q_image", "");
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
        // Finishing the caller keeps back from the dashboard from returning to sign-in or sign-up.
        activity.finish();
    }
}

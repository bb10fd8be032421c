/*
 * onCreate keeps the intent extras, shows the three verified values read-only and wires the
 * register button. The button checks connectivity and the user name, password and class fields
 * before register() POSTs them, with the extras, to IUrls.REGISTER. A "passed" reply is stored
 * through LoginActivity.saveSession. A KBC account then goes through LoginActivity.openDashboard;
 * any other account goes to UpdateProfileActivity with is_value set. Back and up both reopen
 * LoginActivity.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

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
import org.elrolix.elrolix.dashboard.afterlogin.UpdateProfileActivity;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of sign-up, after OTPVerificationActivity has verified the name, e-mail and mobile
 * (extras s_name, s_email, s_mobile) for the account type regi_type ("elrolix" or "kbc"). It asks
 * for a user name, a password and the class, registers the account and signs the new user in.
 */
public class RegisterActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Kept as a field because getParams reads the extras again when the request is sent.
     */
    Bundle bundle;
    TextView tvSName, tvSEmail, tvSMobile;
    EditText etLogin, etPassword, etClass;
    TextView tvLogin, tvPassword, tvClass;
    Button btRegister;
    ProgressBar pvLoader;
    Validation validation;
    SharedPreferences indian_pref;
    SharedPreferences.Editor editor;
    /**
     * Holds the status of the last register reply.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("Register");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // getExtras is read once; s_name, s_email, s_mobile and regi_type are all read from it
        // later.
        bundle = getIntent().getExtras();
        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);
        editor = indian_pref.edit();
        validation = new Validation();

        tvSName = findViewById(R.id.tvSName);
        tvSEmail = findViewById(R.id.tvSEmail);
        tvSMobile = findViewById(R.id.tvSMobile);
        etLogin = findViewById(R.id.etLogin);
        etPassword = findViewById(R.id.etPassword);
        etClass = findViewById(R.id.etClass);
        tvLogin = findViewById(R.id.tvLogin);
        tvPassword = findViewById(R.id.tvPassword);
        tvClass = findViewById(R.id.tvClass);
        btRegister = findViewById(R.id.btRegister);
        pvLoader = findViewById(R.id.pvLoader);

        // The verified values are shown as labels, not edit fields, so they cannot be changed
        // here.
        tvSName.setText(bundle.getString("s_name"));
        tvSEmail.setText(bundle.getString("s_email"));
        tvSMobile.setText(bundle.getString("s_mobile"));

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connectionDetector = new ConnectionDetector(RegisterActivity.this);
                if (connectionDetector.isConnectingToInternet()) {
                    // All three fields are checked, so every blank one shows its label at once.
                    // For example, with only class empty, tvClass shows and nothing is sent.
                    Boolean valid = true;
                    if (validation.isBlank(etLogin)) {
                        tvLogin.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvLogin.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(etPassword)) {
                        tvPassword.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvPassword.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(etClass)) {
                        tvClass.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvClass.setVisibility(View.GONE);
                    }
                    if (valid) {
                        register();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void register() {
        pvLoader.setVisibility(View.VISIBLE);
        // As in sign-in, Volley reads getParams below when it builds the body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.REGISTER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("RegisterActivity", response);
                pvLoader.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    if (status.equals("passed")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // If data lacks any key, saveSession throws, so nothing is committed, the
                        // screen stays and the error is only printed.
                        LoginActivity.saveSession(editor, data);
                        // The branch follows user_type in the reply, not the regi_type that was
                        // sent.
                        if (data.getString("user_type").equals("kbc")) {
                            // A KBC account opens its test screen, as sign-in does: after a save
                            // by a KBC user, UpdateProfileActivity writes into TestActivity's
                            // header views, so that screen must have been created first.
                            editor.commit();
                            // openDashboard also finishes this screen.
                            LoginActivity.openDashboard(RegisterActivity.this, indian_pref);
                        } else {
                            // is_value "true" makes UpdateProfileActivity open HomeActivity once
                            // the new user has completed the profile.
                            editor.putString("is_value", "true");
                            // Committed in one write together with the session saved above.
                            editor.commit();
                            startActivity(new Intent(RegisterActivity.this, UpdateProfileActivity.class));
                            // Finished so that this form is not left behind the profile screen.
                            finish();
                        }
                    } else {
                        // Any other status toasts the server's msg and keeps the form for another
                        // try.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the form stays.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pvLoader.setVisibility(View.GONE);
                // A network or server error only toasts; the fields are kept for a retry.
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(IJson.LOGIN, etLogin.getText().toString());
                params.put(IJson.PASS, etPassword.getText().toString());
                // Name, e-mail and mobile come from the extras, not from fields on this screen.
                params.put(IJson.S_NAME, bundle.getString("s_name"));
                params.put(IJson.EMAIL, bundle.getString("s_email"));
                params.put(IJson.PHONE, bundle.getString("s_mobile"));
                params.put(IJson.STD, etClass.getText().toString());
                // regi_type, "elrolix" or "kbc", is sent as the account type.
                params.put(IJson.USER_TYPE, bundle.getString("regi_type"));
                return params;
            }
        };

        // The request is queued on the shared Volley queue; both listeners run on the main thread.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // LoginActivity finished itself when it opened sign-up, so a new one is started rather
        // than going back through the stack.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back matches up instead of the default pop.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
    }
}

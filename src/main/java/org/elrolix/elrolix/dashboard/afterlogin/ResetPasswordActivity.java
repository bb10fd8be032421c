/*
 * Checks the three password fields, then posts the stored login name with the old and new
 * passwords through the shared Volley queue. The button handler first needs a connection. It then
 * runs every field check, so each error label is shown or hidden in one pass, and calls reset()
 * only when all of them pass. reset() shows a progress dialog that both the response listener and
 * the error listener dismiss. The entered text is read again inside getParams(), which Volley
 * calls while it builds the request body, not when the request is created.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the logged-in user change their password. A reply's "result" text is shown and the fields
 * are cleared; only a "passed" status then closes this screen and logs the user out.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * Holds the login name under the key "login"; the same value is logged in onCreate and sent as
     * the username.
     */
    SharedPreferences indian_pref;
    Toolbar toolbar;
    Validation validation;

    EditText etoldPass, etnewPass, etRetypePass;
    TextView tvoldPass, tvnewPass, tvretypePass, tvnMismatch;
    Button btReset;

    /**
     * Created anew on every reset() call; each listener dismisses whichever dialog this field
     * holds when the reply arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Keeps the last server "result" text after it has been toasted.
     */
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("Reset Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        indian_pref = getSharedPreferences("indian_pref", Activity.MODE_PRIVATE);
        validation = new Validation();

        etoldPass = findViewById(R.id.etoldPass);
        etnewPass = findViewById(R.id.etnewPass);
        etRetypePass = findViewById(R.id.etRetypePass);

        tvoldPass = findViewById(R.id.tvoldPass);
        tvnewPass = findViewById(R.id.tvnewPass);
        tvretypePass = findViewById(R.id.tvretypePass);
        tvnMismatch = findViewById(R.id.tvnMismatch);
        btReset = findViewById(R.id.btReset);

        Log.d("ddddddd",indian_pref.getString("login", null));

        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isInternetPresent = new ConnectionDetector(ResetPasswordActivity.this).isConnectingToInternet();

                if (isInternetPresent) {
                    // The checks do not stop at the first failure: a failing check sets pass to
                    // false, but the rest still run, so all four labels match the current input
                    // after one tap.
                    Boolean pass = true;
                    //Old password
                    if (validation.isBlank(etoldPass)) {
                        tvoldPass.setVisibility(View.VISIBLE);
                        pass = false;
                    } else {
                        tvoldPass.setVisibility(View.GONE);
                    }
                    //new password
                    if (validation.isBlank(etnewPass)) {
                        tvnewPass.setVisibility(View.VISIBLE);
                        pass = false;
                    } else {
                        tvnewPass.setVisibility(View.GONE);
                    }
                    //Retype password
                    if (validation.isBlank(etRetypePass)) {
                        tvretypePass.setVisibility(View.VISIBLE);
                        pass = false;
                    } else {
                        tvretypePass.setVisibility(View.GONE);
                    }
                    //Matching password
                    if (!validation.isMatching(etnewPass, etRetypePass)) {
                        tvnMismatch.setVisibility(View.VISIBLE);
                        pass = false;
                    } else {
                        tvnMismatch.setVisibility(View.GONE);
                    }
                    if (pass) {
                        reset();
                    }
                } else {
                    // With no connection, nothing is validated or sent and only this toast shows.
                    Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }/*end of onCreate*/

    public void reset() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Shown before the request is queued so that it covers the whole round trip.
        progressDialog.show();


        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.quiz-service.example/webservices/resetpassword.php", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d("LoginActivity", response);
                try {
                    // The dialog is dismissed before parsing, so a malformed reply still clears
                    // it. On JSONException the error toast shows and the screen stays open.
                    progressDialog.dismiss();
                    JSONObject jsonObj = new JSONObject(response);

                    // The server's text is shown as it comes, a failure's too.
                    message = jsonObj.getString("result");
                    Toast.makeText(getApplicationContext(),message , Toast.LENGTH_SHORT).show();

                    // The fields are cleared on any reply that parses, failed or not, so a
                    // rejected attempt means typing all three again.
                    etoldPass.setText("");
                    etnewPass.setText("");
                    etRetypePass.setText("");


                    // After a change, the activity closes and Logout runs, in that order.
                    if (jsonObj.optString("status").equals("passed")) {
                        finish();
                        Logout logout=new Logout(ResetPasswordActivity.this);
                        logout.logout();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Something Went Wrong" , Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override

            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves the fields filled, unlike a parsed reply, so the
                // same input can be sent again.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Something Went Wrong" , Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The username comes from the "login" preference, the same key that onCreate logs.
                params.put("username", indian_pref.getString("login",null));
                params.put("oldpassword", etoldPass.getText().toString());
                // The retyped password is never sent; the match against the new one was already
                // checked before reset() ran.
                params.put("newpassword", etnewPass.getText().toString());
                return params;
            }

        };

        // Adding request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(strReq);

    }


    /**
     * The toolbar's up arrow acts like the back key and closes this screen; returning true marks
     * the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Adds nothing to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}

/*
 * Collects a feedback rating and message and posts them with the stored username to the feedback
 * service. Clicking submit checks connectivity, then validates both inputs. sendFeedback shows a
 * progress dialog until the reply or error arrives, then clears the form on success or keeps it on
 * failure.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;

public class FeedbackActivity extends AppCompatActivity {

    Toolbar toolbar;
    RadioButton rbGreat, rbOk, rbdispoint;
    EditText etMessage;
    Button btSubmit;
    SharedPreferences indian_pref;
    /**
     * Text of the chosen radio button, set just before sendFeedback and read when Volley builds
     * the request body.
     */
    String option;
    ProgressDialog progressDialog;
    TextView tvMsg;
    Validation validation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        toolbar = findViewById(R.id.tlToolbar);
        rbGreat = findViewById(R.id.rbGreat);
        rbOk = findViewById(R.id.rbOk);
        rbdispoint = findViewById(R.id.rbdispoint);

        etMessage = findViewById(R.id.etMessage);
        btSubmit = findViewById(R.id.btSubmit);
        tvMsg = findViewById(R.id.tvMsg);
        validation=new Validation();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Feedback");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setTitleTextColor(Color.BLACK);

        indian_pref = getSharedPreferences("indian_pref", Context.MODE_PRIVATE);

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connectionDetector = new ConnectionDetector(FeedbackActivity.this);
                // Without a connection the click does nothing and shows no message.
                if (connectionDetector.isConnectingToInternet()) {
                    Boolean valid = true;
                    // Both checks always run, so a blank message and a missing rating are reported
                    // together, and the request is sent only when both pass.
                    if (validation.isBlank(etMessage)){
                        tvMsg.setVisibility(View.VISIBLE);
                        valid = false;
                    }
                    else
                        tvMsg.setVisibility(View.GONE);
                    if (!(rbGreat.isChecked() || rbOk.isChecked() || rbdispoint.isChecked())) {
                        Toast.makeText(getApplicationContext(), "Select at least one option", Toast.LENGTH_SHORT).show();
                        valid = false;
                    }
                    if (valid) {
                        // These are independent ifs, so if several buttons are checked the last
                        // one tested wins. For example, "great" and "disappointed" both checked
                        // gives the "disappointed" text.
                        if (rbGreat.isChecked()) {
                            option = rbGreat.getText().toString();
                        }
                        if (rbOk.isChecked()) {
                            option = rbOk.getText().toString();
                        }
                        if (rbdispoint.isChecked()) {
                            option = rbdispoint.getText().toString();
                        }
                        sendFeedback();
                    }
                }
            }
        });
    }

    public void sendFeedback() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/webservices/feedback.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server's raw reply text is shown as the toast, and the message and
                        // all three ratings are reset so a repeat submit fails validation.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        etMessage.setText("");
                        rbdispoint.setChecked(false);
                        rbOk.setChecked(false);
                        rbGreat.setChecked(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The inputs are kept on failure so the user can submit again without retyping.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override

            protected Map<String, String> getParams() {
                // The message is read from the field at send time, so edits made while the dialog
                // is showing would be included.
                Map<String, String> params = new HashMap<String, String>();
                params.put("option", option);
                params.put("name", indian_pref.getString("username", null));
                params.put("message", etMessage.getText().toString());
                return params;
            }

        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

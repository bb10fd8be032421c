/*
 * Collects a name, email and mobile number, checks them locally, and exchanges them with a web
 * service for a one-time code before moving on to registration. Focus-loss listeners show an error
 * label for each field as the user leaves it, and the verify button re-runs all three checks plus
 * a connectivity test before calling verify. verify posts the fields, reads the code the server
 * returns under "pass", and hands it to otpPopup, which shows a dialog where the user types the
 * code or has it filled in from an SMS. A matching entry opens RegisterActivity with the three
 * values, and resend repeats verify. Back, up and the sign-in link all go to LoginActivity.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import org.elrolix.elrolix.helper.SmsListener;
import org.elrolix.elrolix.helper.SmsReceiver;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPVerificationActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText edtSName;
    EditText edtSEmail;
    EditText edtSMobile;
    TextView tvwSignIn;
    TextView tvName;
    TextView tvEmail;
    TextView tvMobile;
    Button btVerify;
    /**
     * Extras of the launching intent; only "regi_type" is read, when a correct code is submitted.
     */
    Bundle bundle;
    Validation validation;

    /*OTP Popup*/
    AlertDialog.Builder dialogBuilder;
    /**
     * Replaced on every otpPopup call; the close, submit and resend handlers dismiss whichever
     * dialog this field holds at click time.
     */
    AlertDialog alertDialog;
    View dialogView;
    /**
     * Shown at the start of verify and dismissed in both the success and the error callback.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otpverification);
        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        bundle = getIntent().getExtras();
        // getSupportActionBar is non-null here because setSupportActionBar installed the toolbar
        // just above.
        getSupportActionBar().setTitle("Verification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        edtSName = findViewById(R.id.etSName);
        edtSEmail = findViewById(R.id.etSEmail);
        edtSMobile = findViewById(R.id.etSMobile);
        tvwSignIn = findViewById(R.id.tvSignIn);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvMobile = findViewById(R.id.tvMobile);
        btVerify = findViewById(R.id.btVerify);
        validation = new Validation();

        // Validation runs only when focus leaves the box, so the label reflects the text as the
        // user left it rather than each keystroke.
        edtSName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.d("cccccc","abc");
                    if (validation.isBlank(edtSName)) {
                        tvName.setVisibility(View.VISIBLE);
                    } else {
                        tvName.setVisibility(View.GONE);
                    }

                }
            }
        });


        edtSEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.d("cccccc","abc");
                    if (!validation.isValidMail(edtSEmail)) {
                        tvEmail.setVisibility(View.VISIBLE);
                    } else {
                        tvEmail.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Two stages: a blank number shows the label with its existing text, while a non-blank but
        // invalid number also replaces the label's text with an invalid-number message, and that
        // replaced text remains for later displays.
        edtSMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Log.d("cccccc","abc");
                    if (validation.isBlank(edtSMobile)) {
                        tvMobile.setVisibility(View.VISIBLE);
                    } else {
                        tvMobile.setVisibility(View.GONE);

                        if(!validation.isValidPhone(edtSMobile)){
                            tvMobile.setVisibility(View.VISIBLE);
                            tvMobile.setText("Mobile Number is invalid");
                        }else
                        {
                            tvMobile.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The sign-in link leaves this screen for LoginActivity and finishes it.
        tvwSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OTPVerificationActivity.this, LoginActivity.class));
                finish();
            }
        });
        btVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(OTPVerificationActivity.this);
                boolean isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Starts true and each failing check clears it; all three checks always run,
                    // so every bad field shows its label after one tap instead of only the first.
                    Boolean valid = true;
                    if (validation.isBlank(edtSName)) {
                        valid = false;
                        tvName.setVisibility(View.VISIBLE);
                    } else {
                        tvName.setVisibility(View.GONE);
                    }

                    if (!validation.isValidMail(edtSEmail)) {
                        valid = false;
                        tvEmail.setVisibility(View.VISIBLE);
                    } else {
                        tvEmail.setVisibility(View.GONE);
                    }

                    // Blank and bad-format numbers share one label here, unlike the focus
                    // listener, which distinguishes them.
                    if (validation.isBlank(edtSMobile) || !validation.isValidPhone(edtSMobile)) {
                        valid = false;
                        tvMobile.setVisibility(View.VISIBLE);
                    } else {
                        tvMobile.setVisibility(View.GONE);
                    }
                    if (valid) {
                        verify("verify");
                    }
                }else {
                    // With no connection, no field is checked and nothing is sent.
                    Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Each call creates a new progress dialog and queues one POST. On success the code from the
     * response goes to otpPopup; on a network error or unparsable JSON a toast is shown and no
     * popup appears.
     */
    public void verify(final String status){
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://api.exam-portal.example/webservices/optvarification.php",
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // getString throws JSONException when "pass" is absent, which falls
                            // into the catch below.
                            String webotp=jsonObject.getString("pass");
                            otpPopup(webotp,status);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this when it builds the request body, so the boxes are read at that
            // point rather than when verify was called.
            @Override protected Map<String,String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                params.put("username",edtSName.getText().toString());
                params.put("emailid",edtSEmail.getText().toString());
                params.put("phoneno",edtSMobile.getText().toString());
                return params;
            }
        };
        // Volley delivers the callbacks on the main thread, which lets them touch the dialogs and
        // views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void otpPopup(final String webotp,final String status)
    {
        dialogBuilder = new AlertDialog.Builder(this);
        // Inflated fresh for each popup, so entry text and listeners from an earlier dialog do not
        // carry over.
        dialogView = getLayoutInflater().inflate(R.layout.layout_otp, null);

        ImageView ivClose=dialogView.findViewById(R.id.ivClose);
        final EditText etPopup=dialogView.findViewById(R.id.etPopup);
        Button btSubmit=dialogView.findViewById(R.id.btSubmit);
        Button btResend=dialogView.findViewById(R.id.btResend);
        etPopup.setText("");
        // Fill in the code taken from the incoming SMS text after the colon; an SMS with no colon is left alone
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
               String[] msg=messageText.split(":");
                // Only the second colon-separated piece is used, so "Code: 4821" fills in "4821"
                // and "A:12:34" fills in "12".
                if (msg.length > 1) {
                    etPopup.setText(msg[1].trim());
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact string comparison against the server's value, so stray spaces typed by
                // hand make it fail; a mismatch leaves the dialog open and shows no message.
                if(etPopup.getText().toString().equals(webotp))
                {
                    alertDialog.dismiss();
                    Intent i=new Intent(OTPVerificationActivity.this, RegisterActivity.class);
                    i.putExtra("s_name", edtSName.getText().toString());
                    i.putExtra("s_email",edtSEmail.getText().toString());
                    i.putExtra("s_mobile",edtSMobile.getText().toString());
                    // Passes on the registration type this activity was started with.
                    i.putExtra("regi_type",bundle.getString("regi_type"));
                    startActivity(i);
                    finish();
                }
            }
        });
        btResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dialog closes first; verify opens a new one only if the server
                // answers with a code.
                alertDialog.dismiss();
                verify("reverify");
            }
        });
        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps cannot close it; the close icon is the in-layout way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    @Override
    public boolean onSupportNavigateUp() {

        // Up navigation starts LoginActivity and finishes this screen instead of only popping the
        // back stack, and returning true marks the event handled.
        startActivity(new Intent(OTPVerificationActivity.this, LoginActivity.class));
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the same jump to LoginActivity rather than the default behaviour of
        // just finishing.
        startActivity(new Intent(OTPVerificationActivity.this, LoginActivity.class));
        finish();
    }
}

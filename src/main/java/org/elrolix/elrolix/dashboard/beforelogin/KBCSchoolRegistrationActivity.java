/*
 * Registers a school in two stages, then hands the amount due to a payment screen. First, the
 * school name, email and mobile are checked and sent to the server. The server replies with a
 * code, and the user must type it into a popup, or have it filled from an incoming SMS. A match
 * locks those three fields and shows the rest of the form. Saving then validates every remaining
 * field and posts them all as a multipart request, with the file picked through the system
 * chooser. The fee is 900 per student, worked out as the student count is typed. A "passed" reply
 * opens PaymentGatewayActivity with that total.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rey.material.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.dashboard.afterlogin.PaymentGatewayActivity;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.SmsListener;
import org.elrolix.elrolix.helper.SmsReceiver;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.VolleyMultipartRequest;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state between the verify step, the file picker result and the final multipart
 * save, so fields such as fileBytes, filename and fletype must be filled by onActivityResult
 * before save reads them.
 */
public class KBCSchoolRegistrationActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the file chooser's result.
     */
    private static final int FILE_SELECT_CODE = 0;
    /**
     * Static, so the count lives as long as the process and keeps rising across new instances of
     * this screen; it prefixes uploaded file names.
     */
    static int uploadCount = 0;
    SharedPreferences indian_pref;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    Button btSave, btVerify;
    /**
     * Shared by getState and save; each overwrites it with the "status" string of the latest
     * parsed reply.
     */
    String status;
    ProgressDialog progressDialog;
    EditText etSName, etSEmail, etSMobile, etAdd, etCity, etTaluka, etDistrict, etPin, etHPName, etIncharge, etNOS, etFilename, etTotal;
    String[] state;
    Validation validation;
    LinearLayout llAll, llSelect;
    TextView tvwSignIn, tvName, tvEmail, tvMobile, tvState, tvTaluka, tvDistrict, tvHPName, tvIncharge, tvNos, tvAdd, tvPin, tvCity, tvFile,tvTotal;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;
    View dialogView;
    /**
     * Whole content of the last picked file, held in memory until getByteData hands it to the
     * multipart request.
     */
    byte[] fileBytes;
    String deviceid;
    AutoCompleteTextView acState;
    /**
     * filename is the upload name built in onActivityResult; ts is the creation time in whole
     * seconds, fixed once per instance and reused for every pick.
     */
    String filename, ts;
    /**
     * fletype holds the file extension derived from the MIME type; mimetype holds the raw MIME
     * string from the content resolver.
     */
    String fletype, mimetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbcschool_registration);
        // Runtime permissions exist only from API 23; on older versions the manifest grant
        // applies. The request is fired without waiting, so the rest of the setup runs whatever
        // the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }

        etSName = findViewById(R.id.etSName);
        etSEmail = findViewById(R.id.etSEmail);
        etSMobile = findViewById(R.id.etSMobile);
        etAdd = findViewById(R.id.etAdd);
        etCity = findViewById(R.id.etCity);
        etTaluka = findViewById(R.id.etTaluka);
        etDistrict = findViewById(R.id.etDistrict);
        etPin = findViewById(R.id.etPin);
        etHPName = findViewById(R.id.etHPName);
        etIncharge = findViewById(R.id.etIncharge);
        etNOS = findViewById(R.id.etNOS);
        etTotal=findViewById(R.id.etTotal);
        etFilename = findViewById(R.id.etFilename);
        btSave = findViewById(R.id.btSave);
        btVerify = findViewById(R.id.btVerify);
        tvwSignIn = findViewById(R.id.tvSignIn);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);

        tvMobile = findViewById(R.id.tvMobile);
        tvState = findViewById(R.id.tvState);
        tvTaluka = findViewById(R.id.tvTaluka);
        tvDistrict = findViewById(R.id.tvDistrict);
        tvHPName = findViewById(R.id.tvHPName);
        tvIncharge = findViewById(R.id.tvIncharge);
        tvNos = findViewById(R.id.tvNos);
        tvTotal=findViewById(R.id.tvTotal);
        tvAdd = findViewById(R.id.tvAdd);
        tvPin = findViewById(R.id.tvPin);
        tvCity = findViewById(R.id.tvCity);
        tvFile = findViewById(R.id.tvFile);
        acState = findViewById(R.id.acState);
        llAll = findViewById(R.id.llAll);
        llSelect = findViewById(R.id.llSelect);

        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("KBC School Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// show back button

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);


        // A private preferences file; save writes to it through editor before opening the payment
        // screen.
        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);
        editor = indian_pref.edit();
        validation = new Validation();
        // Dividing milliseconds by 1000 gives seconds; computing it here means all uploads from
        // this screen share one timestamp.
        ts = Long.valueOf(System.currentTimeMillis() / 1000).toString();

        // Starts the state-list fetch early so the autocomplete has suggestions by the time the
        // user reaches the state field; the reply arrives asynchronously.
        getState();


        // The device's ANDROID_ID, read once; in the code here it is only written to the log.
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("djsfkjsdhf", deviceid);

        etNOS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("ddddddd",String.valueOf(charSequence));


                // Keeps etTotal in step with the student count on every keystroke, e.g. "3" gives
                // 900 × 3 = 2700. Clearing the count clears the total, so the blank check on
                // etTotal in save fails along with the one on etNOS.
                if (!String.valueOf(charSequence).equals("")) {
                    int total = 900 * Integer.parseInt(String.valueOf(charSequence));
                    etTotal.setText(String.valueOf(total));
                }
                else{
                    etTotal.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping the selection row opens the system file chooser; its result comes back through
        // onActivityResult.
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });

        // First stage: only name, email and mobile are checked here, and verify runs only when all
        // three pass. Each check runs even after one fails, so every error label shows at once.
        btVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connectionDetector = new ConnectionDetector(KBCSchoolRegistrationActivity.this);
                if (connectionDetector.isConnectingToInternet()) {
                    // Starts true, and any failing field flips it to false while showing that
                    // field's error text; a later passing check never sets it back.
                    Boolean valid = true;
                    if (validation.isBlank(etSName)) {
                        tvName.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvName.setVisibility(View.GONE);
                    }

                    if (!validation.isValidMail(etSEmail)) {
                        tvEmail.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvEmail.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(etSMobile)) {
                        tvMobile.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvMobile.setVisibility(View.GONE);
                    }
                    if (valid) {
                        verify();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Second stage: checks every field shown after verification, plus the picked file. As with
        // verify, all checks run so each invalid field shows its label together.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connectionDetector = new ConnectionDetector(KBCSchoolRegistrationActivity.this);
                if (connectionDetector.isConnectingToInternet()) {
                    Boolean valid = true;

                    if (validation.isBlank(etAdd)) {
                        tvAdd.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvAdd.setVisibility(View.GONE);
                    }

                    // The state field is an autocomplete, so any non-empty text passes here; a
                    // value taken from the fetched list is not required.
                    if (validation.isBlank(acState)) {
                        tvState.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvState.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etCity)) {
                        tvCity.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvCity.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etTaluka)) {
                        tvTaluka.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvTaluka.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etDistrict)) {
                        tvDistrict.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvDistrict.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etPin)) {
                        tvPin.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvPin.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etHPName)) {
                        tvHPName.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvHPName.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etIncharge)) {
                        tvIncharge.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvIncharge.setVisibility(View.GONE);
                    }

                    if (validation.isBlank(etNOS)) {
                        tvNos.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvNos.setVisibility(View.GONE);
                    }

                    // etTotal is filled only by the student-count watcher, so this normally fails
                    // together with the etNOS check.
                    if (validation.isBlank(etTotal)) {
                        tvTotal.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvTotal.setVisibility(View.GONE);
                    }

                    // etFilename is set only after a file was read in onActivityResult, so a
                    // non-blank value means a pick has completed.
                    if (validation.isBlank(etFilename)) {
                        tvFile.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvFile.setVisibility(View.GONE);
                    }

                    if (valid) {
                        save();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Posts the name, email and mobile, then reads the "pass" value from the JSON reply and hands
     * it to otpPopup as the code to expect. A reply without that key, or one that isn't JSON, ends
     * in a toast, and no popup opens.
     */
    public void verify() {
        // A new dialog is made on each call and kept in the field, so the callbacks dismiss the
        // one that belongs to this request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/webservices/optvarification.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("HomeActivity", response);

                //Dismissing the progress dialog
                progressDialog.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException if "pass" is absent, which lands in the catch
                    // below.
                    String otp = jsonObject.getString("pass");

                    otpPopup(otp);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //Dismissing the progress dialog
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {

            //Overriding getParams
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("username", etSName.getText().toString());
                // The keys must match the server's field names; these are sent form-encoded in the
                // POST body.
                params.put("emailid", etSEmail.getText().toString());
                params.put("phoneno", etSMobile.getText().toString());

                return params;
            }
        };

        //Adding request to the queue
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Shows the code-entry dialog and compares what the user enters with webotp, the value the
     * server returned in verify. A wrong entry leaves the dialog open with no message. A match
     * unlocks the second half of the form.
     */
    public void otpPopup(final String webotp) {

        dialogBuilder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.layout_otp, null);

        ImageView closeView = dialogView.findViewById(R.id.ivClose);
        final EditText etPopup = dialogView.findViewById(R.id.etPopup);
        Button button = dialogView.findViewById(R.id.btSubmit);
        Button btResend = dialogView.findViewById(R.id.btResend);

        // Registers a callback with SmsReceiver that splits the message on ':' and puts the
        // trimmed second piece into the input, e.g. "Code: 4821" fills "4821". Messages without a
        // colon leave the field untouched.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                String[] otp = messageText.split(":");
                if (otp.length > 1) {
                    etPopup.setText(otp[1].trim());
                }

            }
        });
        // alertDialog is assigned further down, before show; the listener only runs after a tap,
        // so the field is set by then.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact string match, so surrounding spaces in typed input make it fail;
                // SMS-filled text is trimmed first.
                if (etPopup.getText().toString().equals(webotp)) {
                    alertDialog.dismiss();
                    // Disabling the three verified fields keeps save from sending values other
                    // than those the code was issued for.
                    etSName.setEnabled(false);
                    etSMobile.setEnabled(false);
                    etSEmail.setEnabled(false);
                    btVerify.setVisibility(View.GONE);
                    llAll.setVisibility(View.VISIBLE);
                }
            }
        });


        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        // Clears the default dialog background so the custom layout's own shape shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps can't dismiss the dialog; only the close icon or a correct code does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Asks for any content type in the OPENABLE category, which limits results to items that
     * openInputStream can read in onActivityResult.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the full form as a multipart POST, with the file under the "image" part. On a "passed"
     * status it clears two stored keys, opens the payment screen with the total and closes this
     * screen. Any other status shows the server's "msg".
     */
    public void save() {
        progressDialog = new ProgressDialog(KBCSchoolRegistrationActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.school-portal.example/webservices/school_registra.php", new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                progressDialog.dismiss();
                // Decodes the raw reply bytes with the platform default charset before JSON
                // parsing.
                String resultResponse = new String(response.data);

                Log.d("sdmsd", resultResponse);

                try {
                    JSONObject result = new JSONObject(resultResponse);
                    status = result.getString("status");

                    if (status.equals("passed")) {

                        progressDialog.dismiss();
                        // The gateway also posts the session's user_id and class; a school registers without a session.
                        editor.putString("user_id", "").putString("student_std", "").commit();
                        // The amount sent is the etTotal text as shown, e.g. "2700". finish
                        // removes this screen so back from payment doesn't return to the filled
                        // form.
                        startActivity(new Intent(KBCSchoolRegistrationActivity.this, PaymentGatewayActivity.class)
                                .putExtra("amt", etTotal.getText().toString()).putExtra("user_type", "kbc").putExtra("islogout", ""));
                        finish();
                    } else {
                        progressDialog.dismiss();
                        // Parses the reply again only to read "msg"; a missing key throws and
                        // falls to the catch below.
                        Toast.makeText(getApplicationContext(), new JSONObject(resultResponse).getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();


                // In Volley, NoConnectionError is a subclass of NetworkError, so it is caught here
                // before the NetworkError branch. Error types that match none of these branches
                // close the dialog without any toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "error_network_timeout", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "AuthFailureError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "ServerError", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "NetworkError", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "ParseError", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Field names are what the server reads; state is sent as the free text from the
                // autocomplete, not an id.
                params.put("school_name", etSName.getText().toString());
                params.put("phone", etSMobile.getText().toString());
                params.put("email", etSEmail.getText().toString());
                params.put("address", etAdd.getText().toString());
                params.put("city", etCity.getText().toString());
                params.put("state", acState.getText().toString());
                params.put("pincode", etPin.getText().toString());
                params.put("taluka", etTaluka.getText().toString());
                params.put("district", etDistrict.getText().toString());
                params.put("headmaster", etHPName.getText().toString());
                params.put("teachername", etIncharge.getText().toString());
                params.put("student_no", etNOS.getText().toString());
                params.put("totalamount",etTotal.getText().toString());
                // Every registration is sent with status fixed to "active".
                params.put("status", "active");
                Log.d("sssssss",String.valueOf(params));
                return params;

            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Built when Volley assembles the body, so it uses the file fields set by the
                // latest pick. fletype, an extension rather than a full MIME type, is passed as
                // the third DataPart argument.
                params.put("image", new DataPart(filename, fileBytes, fletype));

                Log.d("sssssss", String.valueOf(params));

                Log.d("sssssss", String.valueOf(filename));
                return params;
            }
        };


        // DefaultRetryPolicy takes timeout in milliseconds, retry count and backoff multiplier:
        // 5,000,000 ms is about 83 minutes, with no retries, so a large upload is sent once and
        // given a long time.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding the request to volley
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Fetches the state list and feeds it to the autocomplete. Only "passed" replies fill the
     * adapter; parse failures are logged without a toast, leaving the field with no suggestions.
     */
    public void getState() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.school-portal.example/webservices/state.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("LoginActivity", response);

                try {

                    JSONObject mainJson = new JSONObject(response);
                    status = mainJson.getString("status");

                    if (status.equals("passed")) {

                        // Re-parses the response to get "data"; each element must have "state" and
                        // "state_id", or JSONException stops the loop and no adapter is set.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        state = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            state[i] = jsonObject.getString("state");
                            Log.d("LoginActivity", jsonObject.getString("state_id"));
                            Log.d("LoginActivity", jsonObject.getString("state"));

                        }
                        // The suggestions array is sized from the reply, so an empty "data" gives
                        // an autocomplete with nothing to suggest.
                        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(KBCSchoolRegistrationActivity.this, R.layout.layout_spinner, state);
                        acState.setAdapter(stringArrayAdapter);

                    } else {
                        Toast.makeText(getApplicationContext(), "State not found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("jfhkjhd", error.toString());
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // 5-second timeout, no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Handles only the file chooser result. A cancelled or empty result leaves the previous file
     * fields as they were.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        try {
                            Uri selectedfile = data.getData(); //The uri with the location of the file
                            // try-with-resources closes the stream even if reading throws.
                            try (InputStream inputStream = getContentResolver().openInputStream(selectedfile)) {
                                fileBytes = getBytes(inputStream);
                            }

                            // Raised only after the bytes were read, so a failed read doesn't
                            // consume a number.
                            uploadCount++;

                            etFilename.setText(new FileMetaData().getFileMetaData(this, selectedfile).displayName);
                            // Prefixing the count and timestamp makes repeat picks of the same
                            // file name differ, e.g. the second pick of "list.pdf" becomes
                            // "2_<ts>_list.pdf". Metadata is looked up twice, once for display and
                            // once for the name.
                            filename = uploadCount + "_" + ts + "_" + new FileMetaData().getFileMetaData(this, selectedfile).displayName;
                            Log.d("ffffffffff", String.valueOf(selectedfile));
                            Log.d("ffffffffff", filename);

                            ContentResolver contentResolver = getContentResolver();

                            // Converts the provider's MIME type to an extension through
                            // MimeTypeMap; an unknown type yields null.
                            fletype = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(selectedfile));
                            mimetype = contentResolver.getType(selectedfile);

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then returns all bytes as one
     * array. An empty stream gives an empty array, and the whole file is held in memory.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        // Writes only len bytes, since the last read usually fills part of the buffer.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Makes the toolbar's back arrow act like the system back button, closing this screen;
     * returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Delegates to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

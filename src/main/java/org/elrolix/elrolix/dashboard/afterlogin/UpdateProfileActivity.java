/*
 * Shows an editable student profile that is prefilled from the "indian_pref" preferences and lets
 * the user pick a new picture from the gallery. It also loads the list of states from the server
 * into a suggestion field. When every field passes validation, it posts the profile fields and the
 * current picture as a multipart request. A successful reply is stored back into the preferences.
 * Depending on the launch extras and the stored user type, the user is then sent to payment, or
 * the header views of TestActivity or HomeActivity are refreshed, or HomeActivity is reopened,
 * before this screen finishes.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.helper.ColoredSnackbar;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.Validation;
import org.elrolix.elrolix.helper.volleyHelper.AppHelper;
import org.elrolix.elrolix.helper.volleyHelper.VolleyMultipartRequest;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity {
    /**
     * Request code for the gallery chooser; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int SELECT_IMAGE = 123;
    AutoCompleteTextView acState;
    com.rey.material.widget.Button btnUpdate;
    CircleImageView cvProfImg;
    /**
     * One editor is created in onCreate and reused for every commit in update.
     */
    SharedPreferences.Editor editor;
    EditText edtAdd;
    EditText edtPin;
    EditText edtSEmail;
    EditText edtSMobile;
    EditText edtSName;
    EditText edtSSchoolName;
    EditText etCity;
    LinearLayout linearlayout;
    /**
     * Filled by getState from the server's state list and used as the suggestion source for
     * acState; it stays null until that request succeeds.
     */
    String[] state;
    TextView tvAdd;
    TextView tvCity;
    TextView tvEmail;
    TextView tvMobile;
    TextView tvName;
    TextView tvPin;
    TextView tvSClass;
    TextView tvSchool;
    TextView tvState;
    TextView tvUserName;
    TextView tvwSignIn;
   TextView tvwUserName;
    Validation validation;
    /**
     * Launch extras, possibly null; after a successful update a non-null bundle selects the
     * payment path through its "b_type" value.
     */
    Bundle extras;
    Toolbar toolbar;
    ProgressDialog progressDialog;
   /**
    * Holds the "status" value parsed by whichever response arrived last, from either the update
    * request or the state request.
    */
   String status;
   /**
    * ts is the time in whole seconds, taken once per screen creation; deviceid is the Android ID.
    * Both are used only to build the uploaded image's file name.
    */
   String ts,deviceid;
    /**
     * Private preferences that hold the logged-in user's profile; they are read to prefill the
     * form and overwritten after a successful update.
     */
    SharedPreferences indian_pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        this.toolbar=findViewById(R.id.tlToolbar);
        setSupportActionBar(this.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        this.extras=this.getIntent().getExtras();
        // Read once here so that getByteData can name the upload without querying settings again.
        this.deviceid= Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // On devices below API 23, or when storage read permission is already granted, nothing
        // happens. Otherwise the permission is requested; the result callback is not overridden,
        // so the form stays usable either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) ;
        else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
        }
        getSupportActionBar().setTitle("Update Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Milliseconds are divided by 1000 to give whole seconds, for example 5250 ms becomes "5".
        // The value goes into the image name, so each visit to this screen produces a different
        // file name.
        ts=Long.valueOf(System.currentTimeMillis()/1000).toString();
        this.edtSName = findViewById(R.id.etSName);
        this.edtSEmail = findViewById(R.id.etSEmail);
        this.edtSMobile = findViewById(R.id.etSMobile);
        this.edtSSchoolName = findViewById(R.id.etSSchoolName);
        tvwUserName= findViewById(R.id.tvUserName);
        this.edtAdd = findViewById(R.id.etAdd);
        this.edtPin = findViewById(R.id.etPin);
        this.tvSClass = findViewById(R.id.tvSClass);
        this.etCity = findViewById(R.id.etCity);
        // The layout uses the material library's Button, so the cast targets that class and not
        // the framework Button.
        this.btnUpdate = (com.rey.material.widget.Button) findViewById(R.id.btUpdate);
        this.tvwSignIn = findViewById(R.id.tvSignIn);
        this.cvProfImg = findViewById(R.id.cvProfImg);
        this.linearlayout = findViewById(R.id.linearlayout);
        this.validation = new Validation();
        this.tvName = findViewById(R.id.tvName);
        this.tvEmail = findViewById(R.id.tvEmail);
        this.tvMobile = findViewById(R.id.tvMobile);
        this.tvUserName = findViewById(R.id.tvUserName);
        this.tvSchool = findViewById(R.id.tvSchool);
        this.tvAdd = findViewById(R.id.tvAdd);
        this.tvPin = findViewById(R.id.tvPin);
        this.tvCity = findViewById(R.id.tvCity);
        this.tvState = findViewById(R.id.tvState);
        this.acState = findViewById(R.id.acState);
        // Let the multi-line address field scroll inside the scrolling parent
        this.edtAdd.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.etAdd) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Releasing the lock when the finger lifts lets the parent scroll again.
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Every prefill below passes null as the default. A missing key therefore leaves the field
        // empty, because a TextView shows null text as an empty string.
        this.indian_pref=getSharedPreferences("indian_pref",MODE_PRIVATE);
this.editor=indian_pref.edit();
this.edtSName.setText(indian_pref.getString("username",null));
        this.edtSEmail.setText(indian_pref.getString("email",null));
        this.edtSMobile.setText(indian_pref.getString("phone",null));
        this.edtSSchoolName.setText(indian_pref.getString("school_name",null));
        // The login shown here is read back from this TextView in getParams and sent as the
        // "login" field.
        tvwUserName.setText(indian_pref.getString("login",null));

          this.edtAdd.setText(indian_pref.getString("address",null));

           this.edtPin.setText(indian_pref.getString("pincode",null));


        Log.d("ffffff","https://www.quizportal.example/upload/profile/"+indian_pref.getString("profile",null));
        // The server picture is loaded only when a non-empty file name is stored; the default user
        // drawable is used both as the placeholder and as the fallback.
        if (indian_pref.getString("profile",null)!=null && indian_pref.getString("profile",null).length()>0)
        {
            Glide.with(this).asBitmap().load("https://www.quizportal.example/upload/profile/"+indian_pref.getString("profile",null)).placeholder(R.drawable.user).into(cvProfImg);
        }
        else {
            Glide.with(this).asBitmap().load(R.drawable.user).into(cvProfImg);
        }
        // The state list loads asynchronously, so acState shows the saved state only after that
        // reply arrives and sets its adapter.
        getState();
        this.etCity.setText(indian_pref.getString("city",null));
        this.tvSClass.setText(indian_pref.getString("student_std",null));

        // Opens a system chooser for any image type; the picked image comes back through
        // onActivityResult with SELECT_IMAGE.
        cvProfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
            }
        });
        // Choosing a suggested state makes the city field focusable and moves focus to it, so
        // typing continues in the next field.
        this.acState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etCity.setFocusableInTouchMode(true);
                etCity.requestFocus();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and upload run only when the device reports a connection; otherwise
                // only the warning snackbar is shown.
                boolean isInternetPresent = new ConnectionDetector(UpdateProfileActivity.this).isConnectingToInternet();
                if (isInternetPresent) {
                    // Each check runs even after an earlier one fails, so every error label is
                    // shown or hidden in a single tap and update runs only when all checks pass.
                    Boolean valid = true;
                    if (validation.isBlank(edtSName)) {
                        tvName.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvName.setVisibility(View.GONE);
                    }
                    if (!validation.isValidMail(edtSEmail)) {
                        tvEmail.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvEmail.setVisibility(View.GONE);
                    }
                    // An empty mobile number shows the error without reaching the format check;
                    // isValidPhone runs only on non-blank input.
                    if (validation.isBlank(edtSMobile)) {
                        tvMobile.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        if (validation.isValidPhone(edtSMobile)) {
                            tvMobile.setVisibility(View.GONE);
                        } else {
                            tvMobile.setVisibility(View.VISIBLE);
                            valid = false;
                        }
                    }
                 
                  
                    if (validation.isBlank(edtSSchoolName)) {
                        tvSchool.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvSchool.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(edtAdd)) {
                        tvAdd.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvAdd.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(etCity)) {
                        tvCity.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvCity.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(edtPin)) {
                        tvPin.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvPin.setVisibility(View.GONE);
                    }
                    // This check runs after the blank check and sets tvPin again, so its outcome
                    // decides whether the pin error stays visible. It also replaces the label's
                    // text with the invalid-pincode message.
                    if (!validation.isValidPin(edtPin)) {
                        tvPin.setVisibility(View.VISIBLE);
                        tvPin.setText("Pincode is invalid");
                        valid = false;
                    } else {
                        tvPin.setVisibility(View.GONE);
                    }
                    if (validation.isBlank(acState)) {
                        tvState.setVisibility(View.VISIBLE);
                        valid = false;
                    } else {
                        tvState.setVisibility(View.GONE);
                    }
                    if (valid) {
                        update();
                    }
                } else {
                    ColoredSnackbar.warning(Snackbar.make(linearlayout, "Please, Check Your Internet connection!!!", Snackbar.LENGTH_LONG)).show();
                }
            }
        });
    }
    /**
     * Sends the form fields as text parts and the current picture as an "image" part in one
     * multipart POST. The response is handled on the main thread through the listeners below. The
     * progress dialog stays up until a reply or an error arrives.
     */
    public void update(){
        // The dialog is dismissed on every path.
        progressDialog=new ProgressDialog(UpdateProfileActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        VolleyMultipartRequest volleyMultipartRequest=new VolleyMultipartRequest(Request.Method.POST, "https://www.quizportal.example/webservices/update_profile.php", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The raw body bytes are decoded with the platform default charset before being
                // parsed as JSON.
                String resultResponse = new String(response.data);
                Log.d("register",resultResponse);
                Log.d("register",indian_pref.getString("user_type1",null));
try {
     status= new JSONObject(resultResponse).getString("status");
    // Any status other than "passed" leaves the preferences untouched and shows the generic
    // failure toast.
    if (status.equals("passed")) {
        progressDialog.dismiss();
        // Every key read below must be present in "data". One missing key throws JSONException,
        // which skips the preference commit.
        JSONObject responseObject = new JSONObject(resultResponse).getJSONObject("data");
        editor.putString("user_id", responseObject.getString("user_id"));
        editor.putString("login", responseObject.getString("login"));
        editor.putString("school_name", responseObject.getString("school_name"));
        editor.putString("student_std", responseObject.getString("student_std"));
        editor.putString("username", responseObject.getString("username"));
        editor.putString("address", responseObject.getString("address"));
        editor.putString("city", responseObject.getString("city"));
        editor.putString("state", responseObject.getString("state"));
        editor.putString("pincode", responseObject.getString("pincode"));
        editor.putString("phone", responseObject.getString("phone"));
        editor.putString("email", responseObject.getString("email"));
        editor.putString("profile", responseObject.getString("profile"));
        // commit writes synchronously, so the new values are stored before any branch below starts
        // another screen.
        editor.commit();
        // Branch order matters: launch extras take precedence, then the "kbc" user type, then the
        // "is_value" flag, and only then the default HomeActivity refresh.
        if (getIntent().getExtras() != null) {
            Log.d("dfsdfsdfsdfdf", getIntent().getExtras().getString("b_type"));
            // Both b_type comparisons ignore case, so "sd card" also matches. A value that matches
            // neither starts nothing, and the screen only finishes.
            if (extras.getString("b_type").equalsIgnoreCase("SD Card")) {
                Intent intent = new Intent(UpdateProfileActivity.this, PaymentGatewayActivity1.class);
                intent.putExtra("student_name", edtSName.getText().toString());
                intent.putExtra("parent_email", edtSEmail.getText().toString());
                intent.putExtra("parent_mobile_no", edtSMobile.getText().toString());
                intent.putExtra("school_name", edtSSchoolName.getText().toString());
                intent.putExtra("address", edtAdd.getText().toString());
                intent.putExtra("city", etCity.getText().toString());
                intent.putExtra("state", acState.getText().toString());
                intent.putExtra("pincode", edtPin.getText().toString());
                // The form's current text is passed on, which matches what the server just
                // accepted; "sdk_card" and "999" tell the payment screen what is being bought and
                // its amount.
                intent.putExtra("paid_for", "sdk_card");
                intent.putExtra("paid_amount", "999");
                startActivity(intent);
            }
            // Same extras as the SD card branch, except that paid_for is "tablet" and paid_amount
            // is "3999".
            if (extras.getString("b_type").equalsIgnoreCase("Tablet")) {
                Intent intent = new Intent(UpdateProfileActivity.this, PaymentGatewayActivity1.class);
                intent.putExtra("student_name", edtSName.getText().toString());
                intent.putExtra("parent_email", edtSEmail.getText().toString());
                intent.putExtra("parent_mobile_no", edtSMobile.getText().toString());
                intent.putExtra("school_name", edtSSchoolName.getText().toString());
                intent.putExtra("address", edtAdd.getText().toString());
                intent.putExtra("city", etCity.getText().toString());
                intent.putExtra("state", acState.getText().toString());
                intent.putExtra("pincode", edtPin.getText().toString());
                intent.putExtra("paid_for", "tablet");
                intent.putExtra("paid_amount", "3999");

                startActivity(intent);
            }
        } else if(indian_pref.getString("user_type1",null).equals("kbc")) {
            // Writes into static views held by TestActivity. The class line is prefixed with
            // "Class ", so a student_std of "8" displays as "Class 8".
            TestActivity.tvwHSName.setText(responseObject.getString("username"));
            TestActivity.tvwHSchoolName.setText(responseObject.getString("school_name"));
            TestActivity.tvwHClass.setText("Class " + responseObject.getString("student_std"));
            // org.json's getString returns a string or throws, so the length test is what chooses
            // between the server picture and the default drawable.
            if (responseObject.getString("profile") != null && responseObject.getString("profile").length() > 0) {
                Glide.with(getApplicationContext()).asBitmap().load("https://www.quizportal.example/upload/profile/" + responseObject.getString("profile")).placeholder(R.drawable.user).into(TestActivity.cvHProfImg);
            } else {
                Glide.with(getApplicationContext()).asBitmap().load(R.drawable.user).into(TestActivity.cvHProfImg);
            }
            TestActivity.tvwSName.setText(responseObject.getString("username"));
            TestActivity.tvwSchoolName.setText(responseObject.getString("school_name"));
            TestActivity.tvwClass.setText("Class " + responseObject.getString("student_std"));
            if (responseObject.getString("profile") != null && responseObject.getString("profile").length() > 0) {
                Glide.with(getApplicationContext()).asBitmap().load("https://www.quizportal.example/upload/profile/" + responseObject.getString("profile")).placeholder(R.drawable.user).into(TestActivity.cvProfImg);
            } else {
                Glide.with(getApplicationContext()).asBitmap().load(R.drawable.user).into(TestActivity.cvProfImg);
            }
        }
        else if(indian_pref.contains("is_value"))
        {

            // The flag is consumed: when it is "true", exam_type is cleared and is_value set to
            // "false" before HomeActivity opens. Any other value skips straight to the finish
            // below.
            if(indian_pref.getString("is_value",null).equals("true"))
            {
                Intent intent = new Intent(UpdateProfileActivity.this, HomeActivity.class);
                editor.putString("exam_type","");
                editor.putString("is_value","false");
                editor.commit();
                startActivity(intent);
                finish();
            }
        }
        else {
            // Default path: the same header and side views are refreshed, this time on
            // HomeActivity's static fields, with the same "Class " prefix and picture fallback.
            HomeActivity.tvwHSName.setText(responseObject.getString("username"));
            HomeActivity.tvwHSchoolName.setText(responseObject.getString("school_name"));
            HomeActivity.tvwHClass.setText("Class " + responseObject.getString("student_std"));
            if (responseObject.getString("profile") != null && responseObject.getString("profile").length() > 0) {
                Glide.with(getApplicationContext()).asBitmap().load("https://www.quizportal.example/upload/profile/" + responseObject.getString("profile")).placeholder(R.drawable.user).into(HomeActivity.cvHProfImg);
            } else {
                Glide.with(getApplicationContext()).asBitmap().load(R.drawable.user).into(HomeActivity.cvHProfImg);
            }
            HomeActivity.tvwSName.setText(responseObject.getString("username"));
            HomeActivity.tvwSchoolName.setText(responseObject.getString("school_name"));
            HomeActivity.tvwClass.setText("Class " + responseObject.getString("student_std"));
            if (responseObject.getString("profile") != null && responseObject.getString("profile").length() > 0) {
                Glide.with(getApplicationContext()).asBitmap().load("https://www.quizportal.example/upload/profile/" + responseObject.getString("profile")).placeholder(R.drawable.user).into(HomeActivity.cvProfImg);
            } else {
                Glide.with(getApplicationContext()).asBitmap().load(R.drawable.user).into(HomeActivity.cvProfImg);
            }
        }

        // Reached after every branch of a passed reply, so this screen closes whether or not
        // another activity was started.
        finish();
    }
    else
    {progressDialog.dismiss();
        Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();

    }



} catch (JSONException e) {
    // A malformed reply or a missing key lands here after the dialog check, so the user sees the
    // same toast as for a failed status.
    e.printStackTrace();
    progressDialog.dismiss();
    Toast.makeText(getApplicationContext(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
}

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts both end here; the dialog is closed and a
                // connectivity toast is shown, with no retry.
                Log.d("fffff",String.valueOf(error));
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Text fields are read when Volley builds the body, not when update is called, so
                // they carry the form's state at send time.
                params.put("login", tvwUserName.getText().toString());
                params.put("email", edtSEmail.getText().toString());
                params.put("school_name", edtSSchoolName.getText().toString());
                // The class is taken from a read-only TextView that was filled from the
                // preferences, so the form cannot change it.
                params.put("student_std", tvSClass.getText().toString());
                params.put("username", edtSName.getText().toString());
                params.put("address", edtAdd.getText().toString());
                params.put("city", etCity.getText().toString());
                params.put("state", acState.getText().toString());
                params.put("pincode", edtPin.getText().toString());
                params.put("phone", edtSMobile.getText().toString());
                // user_id and user_type come from the preferences, not the form, and identify
                // which account the server updates.
                params.put("user_id", indian_pref.getString("user_id", null));
                params.put("user_type", indian_pref.getString("user_type1", null));
                Log.d("dfsdfdsfdsf", indian_pref.getString("user_type1", null));
                return params;
            }
            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                String deviceIdTail;
                // Takes the last ten characters of the Android ID; for a 16-character ID,
                // substring(6) yields characters 6 to 15.
                deviceIdTail = deviceid.substring(deviceid.length()-10);
                // The image part is always sent and holds whatever cvProfImg currently shows: a
                // picked bitmap, the Glide-loaded server picture or the placeholder. Its name
                // joins "profile_", the ID tail, ts and ".jpg".
                params.put("image", new VolleyMultipartRequest.DataPart("profile_" + deviceIdTail + ts+".jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), cvProfImg.getDrawable()), "image/jpeg"));
                return params;
            }
        };
        // A 30-second timeout with zero retries means one attempt only, so a slow upload fails
        // into the error listener instead of being sent twice.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The upload goes through the shared queue, as does the state list below.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }
    /**
     * Posts to the state service and, on a passed status, turns the "data" array into the
     * suggestion list for acState; other statuses only show a toast.
     */
    public void getState() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.quizportal.example/webservices/state.php", new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("LoginActivity", response);
                try {
                    status= new JSONObject(response).getString("status");

                    if (status.equals("passed")) {
                        JSONArray jsonArraydata = new JSONObject(response).getJSONArray("data");
                        // The array is sized to the reply's length, so an empty "data" array gives
                        // an adapter with no suggestions, not an error.
                        UpdateProfileActivity.this.state = new String[jsonArraydata.length()];
                        for (int i = 0; i < jsonArraydata.length(); i++) {
                            JSONObject responseObject = jsonArraydata.getJSONObject(i);
                            UpdateProfileActivity.this.state[i] = responseObject.getString("state");
                            Log.d("LoginActivity", responseObject.getString("state_id"));
                            Log.d("LoginActivity", responseObject.getString("state"));
                        }
                        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(UpdateProfileActivity.this, R.layout.layout_spinner, UpdateProfileActivity.this.state);
                        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        UpdateProfileActivity.this.acState.setAdapter(myAdapter);
                        // The saved state is set only after the adapter is attached, so the field
                        // shows the user's earlier choice once suggestions exist; a missing key
                        // leaves it empty.
                        UpdateProfileActivity.this.acState.setText(indian_pref.getString("state", null));

                    }
                    else {
                        Toast.makeText(getApplicationContext(), "State not found", Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; state stays as it was and acState gets no
                    // adapter.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("jfhkjhd",error.toString());
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        })
                ;
        // Same single-attempt policy as the upload: 30 seconds and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only chooser results are handled. An OK result with null data is ignored, and a cancel
        // shows a short toast.
        if (requestCode == SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // Decodes the full picked image from its content URI; an IOException
                        // leaves the previous picture in place, and that picture is what gets
                        // uploaded.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        cvProfImg.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the system back button, popping this screen
        // instead of navigating to a parent.
        super.onBackPressed();
        return true;
    }
@Override
public void onBackPressed(){
        super.onBackPressed();
}
    /**
     * A null drawable leaves the current picture unchanged; otherwise the view switches to a
     * software layer before showing the drawable.
     */
    private void updateImageView(Drawable drawable) {
        if (drawable != null) {
            this.cvProfImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.cvProfImg.setImageDrawable(drawable);
        }
    }
}

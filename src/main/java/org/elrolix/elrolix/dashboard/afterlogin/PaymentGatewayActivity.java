/*
 * Pays through a WebView. It posts the user id, the amount and user type from the intent, and the
 * stored standard to the payment page. It then watches finished page URLs for the abort and
 * success pages, and closes the screen on either. Back key, up and onBackPressed decide between
 * closing the screen, a plain back and a full logout. They use the "user_type", "islogout" and
 * "dontclose" extras, which the caller must supply.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.elrolix.elrolix.R;

public class PaymentGatewayActivity extends AppCompatActivity {

    WebView wvPayment;
    Toolbar toolbar;
    SharedPreferences indian_pref;
    Bundle bundle;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);


        bundle = getIntent().getExtras();
        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setTitleTextColor(Color.BLACK);

        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);


        Log.d("abcccccc", bundle.getString("amt"));
        Log.d("abcccccc", bundle.getString("user_type"));
        Log.d("abcccccc", indian_pref.getString("student_std", null));
        wvPayment = findViewById(R.id.wvPayment);
        // JavaScript is turned on for the pages the payment flow loads in this view.
        wvPayment.getSettings().setJavaScriptEnabled(true);

        String postData = null;
        try {
            // Builds a form-encoded body, with each value URL-encoded as UTF-8 so characters such
            // as & or = cannot split a field.
            postData = "user_id=" + URLEncoder.encode(indian_pref.getString("user_id", null), "UTF-8")
                    + "&" + "amount=" + URLEncoder.encode(bundle.getString("amt"), "UTF-8")
                    + "&" + "user_type=" + URLEncoder.encode(bundle.getString("user_type"), "UTF-8")
                    + "&" + "standard=" + URLEncoder.encode(indian_pref.getString("student_std", null), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        wvPayment.postUrl("https://www.service-host.example/webservices/dataFrom.php", postData.getBytes());

        wvPayment.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same view so the whole flow stays in the app and
                // onPageFinished sees each page.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("Home", url);
                // Only exact URL matches count; the same page with a query string or another
                // scheme matches neither check.
                if (url.equals("https://www.service-host.example/webservices/Aborted.php")) {
                    Toast.makeText(getApplicationContext(),"Transanction Aborted",Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (url.equals("https://www.service-host.example/webservices/Success.php")) {
                    Toast.makeText(getApplicationContext(),"Transanction Successful",Toast.LENGTH_SHORT).show();
                    finish();

                    Log.d("dddddddddd11", bundle.getString("user_type") );
                    Log.d("dddddddddd11", String.valueOf(bundle.getString("islogout")));
                    // Only a "kbc" payment with islogout "true" logs out after success. The card
                    // fragment's quiz launch does this, while PaymentActivity's launch with ""
                    // only closes the screen.
                    if(bundle.getString("user_type").equals("kbc"))
                    {
                        if(bundle.getString("islogout").equals("true"))
                        {
                            Logout logout=new Logout(PaymentGatewayActivity.this);
                            logout.logout();
                        }




                    }

                }

            }



        });


}
        @Override
        public boolean onKeyDown (int keyCode, KeyEvent event){
            // Back key: step back in the page history first, otherwise leave the screen
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Pages already visited inside the payment flow are stepped back through before
                // any of the closing rules apply.
                if (wvPayment.canGoBack()) {
                    wvPayment.goBack();
                } else {
                    // Once history is exhausted, only kbc/"true"/not-"true" logs out,
                    // kbc/"true"/"true" just finishes, and every other combination finishes too.
                    if (bundle.getString("user_type").equals("kbc")) {
                        if (bundle.getString("islogout").equals("true")) {
                            if(bundle.getString("dontclose").equals("true"))
                            {
                                finish();
                            }
                            else
                            {
                                Logout logout=new Logout(PaymentGatewayActivity.this);
                                logout.logout();
                            }

                        }
                        else
                        {
                            finish();
                        }
                    } else {

                        finish();
                    }
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onSupportNavigateUp () {

            // Same rules as the back key, except that non-logout cases use the normal back press
            // and WebView history is not consulted.
            if (bundle.getString("user_type").equals("kbc")) {
                if (bundle.getString("islogout").equals("true")) {
                    if(bundle.getString("dontclose").equals("true"))
                    {
                        finish();
                    }
                    else
                    {
                        Logout logout=new Logout(PaymentGatewayActivity.this);
                        logout.logout();
                    }


                }
                else
                {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
            return true;
        }

        @Override
        public void onBackPressed () {

            Log.d("dddddd", bundle.getString("user_type"));
            // Applies the same closing table as up. For example, the quiz card's extras
            // kbc/"true"/"true" close the screen, while kbc/"true"/"" would clear the session.
            if (bundle.getString("user_type").equals("kbc")) {
                if (bundle.getString("islogout").equals("true")) {

                    if(bundle.getString("dontclose").equals("true"))
                    {
                        finish();
                    }
                    else
                    {
                        Logout logout=new Logout(PaymentGatewayActivity.this);
                        logout.logout();
                    }


                }
                else
                {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

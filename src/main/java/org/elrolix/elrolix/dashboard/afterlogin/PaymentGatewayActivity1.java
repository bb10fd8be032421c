/*
 * Shows a payment page in a WebView. onCreate reads student, parent, school, address and payment
 * fields from the launching intent's extras, form-encodes them as UTF-8 and POSTs them to the
 * gateway's payment script. A WebViewClient checks each finished page and closes the activity with
 * a toast when the gateway reaches its abort or success page. The hardware Back key walks back
 * through the WebView history before closing, while the toolbar's up arrow and onBackPressed go
 * straight to the default back behaviour.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.content.Context;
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

public class PaymentGatewayActivity1 extends AppCompatActivity {

    SharedPreferences indian_pref;
    Toolbar toolbar;
    Bundle bundle;
    WebView wvPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_gateway);
        // The ten string extras read below come from this bundle, and each one is both logged and
        // encoded into the request body.
        bundle=getIntent().getExtras();
        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setTitleTextColor(Color.BLACK);

        indian_pref=getSharedPreferences("indian_pref", Context.MODE_PRIVATE);

        Log.d("abcccccc",bundle.getString("student_name"));
        Log.d("abcccccc",bundle.getString("parent_email"));
        Log.d("abcccccc",bundle.getString("parent_mobile_no"));
        Log.d("abcccccc",bundle.getString("school_name"));
        Log.d("abcccccc",bundle.getString("address"));
        Log.d("abcccccc",bundle.getString("city"));
        Log.d("abcccccc",bundle.getString("state"));
        Log.d("abcccccc",bundle.getString("pincode"));
        Log.d("abcccccc",bundle.getString("paid_for"));
        Log.d("abcccccc",bundle.getString("paid_amount"));

        wvPayment = findViewById(R.id.wvPayment);
        wvPayment.getSettings().setJavaScriptEnabled(true);

        String postData = null;
        try {
            // Builds an application/x-www-form-urlencoded body of key=value pairs joined by '&',
            // each value URL-encoded so that, for example, "A & B" becomes "A+%26+B" and cannot
            // split into an extra field.
            postData = "student_name=" + URLEncoder.encode(bundle.getString("student_name"), "UTF-8")
                    + "&parent_email=" + URLEncoder.encode(bundle.getString("parent_email"), "UTF-8")
                    + "&parent_mobile_no=" + URLEncoder.encode(bundle.getString("parent_mobile_no"), "UTF-8")
                    + "&school_name=" + URLEncoder.encode(bundle.getString("school_name"), "UTF-8")
                    + "&address=" + URLEncoder.encode(bundle.getString("address"), "UTF-8")
                    + "&city=" + URLEncoder.encode(bundle.getString("city"), "UTF-8")
                    + "&state=" + URLEncoder.encode(bundle.getString("state"), "UTF-8")
                    + "&pincode=" + URLEncoder.encode(bundle.getString("pincode"), "UTF-8")
                    + "&paid_for=" + URLEncoder.encode(bundle.getString("paid_for"), "UTF-8")
                    + "&paid_amount=" + URLEncoder.encode(bundle.getString("paid_amount"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encoded string is pure ASCII, so getBytes with the default charset yields the same
        // bytes as UTF-8 would.
        wvPayment.postUrl( "https://www.payments-portal.example/webservices/sd_card.php", postData.getBytes());

        // Handles link navigation and page-finished callbacks for the payment flow.
        wvPayment.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view keeps gateway links and redirects inside this
                // activity rather than an external browser.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("Home",url);
                // Matching is exact string equality, so a final URL carrying a query string or a
                // different scheme will not trigger either branch and the activity stays open.
                if(url.equals("https://www.payments-portal.example/webservices/Aborted.php")){

                    Toast.makeText(PaymentGatewayActivity1.this.getApplicationContext(), "Transanction Aborted", Toast.LENGTH_SHORT).show();
                    finish();
                }if(url.equals("https://www.payments-portal.example/webservices/Success.php")){

                    Toast.makeText(PaymentGatewayActivity1.this.getApplicationContext(), "Transanction Successful", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only a Back key-down is consumed here, and it returns true so the default back handling
        // does not also run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (wvPayment.canGoBack()) {
                wvPayment.goBack();
            } else {
                finish();
            }
            return true;
        }
        // If it wasn't the Back key, fall back to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as system back, skipping any WebView history.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

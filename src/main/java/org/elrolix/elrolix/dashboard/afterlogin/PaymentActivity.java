/*
 * Shows the logged-in username and a button that sends the user to PaymentGatewayActivity to pay
 * 500 as a "kbc" user. This activity finishes right after the gateway starts.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.elrolix.elrolix.R;

public class PaymentActivity extends AppCompatActivity {
Toolbar toolbar;
    Button btnMake,btName;
    SharedPreferences indian_pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        toolbar=findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        btnMake=findViewById(R.id.btMake);
        btName=findViewById(R.id.btName);
        toolbar.setTitleTextColor(Color.BLACK);
        indian_pref = getSharedPreferences("indian_pref", Context.MODE_PRIVATE);
        btName.setText(indian_pref.getString("username",null));
        btnMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty islogout and dontclose values make the gateway handle back and up as a
                // normal back press, and a successful payment does not log the user out.
                Intent intent=new Intent(PaymentActivity.this,PaymentGatewayActivity.class);
                intent.putExtra("amt","500");
                intent.putExtra("user_type","kbc");
                intent.putExtra("user_type1","");
                intent.putExtra("islogout","");
                intent.putExtra("dontclose","");
                startActivity(intent);
                finish();
            }
        });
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

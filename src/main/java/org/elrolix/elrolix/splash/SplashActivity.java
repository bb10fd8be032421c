/*
 * Shows a full-screen splash layout, then after three seconds reads the saved login from the
 * private "indian_pref" preferences and opens the next screen. With no saved email, or no
 * "user_type1", it opens LoginActivity. A "user_type1" of "kbc" opens TestActivity, and any other
 * value opens HomeActivity. Every branch finishes the splash.
 */
package org.elrolix.elrolix.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.TestActivity;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences indian_pref;
    SharedPreferences.Editor editor; //shared preferences

    String email,user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);
        editor = indian_pref.edit();


        // The delay is in milliseconds, so 3000 is three seconds.
        int TIME_OUT = 3000;
        // The Handler is created on the main thread, so run() executes on the UI thread, where
        // starting activities is allowed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                //checking for a saved login
                email = indian_pref.getString("email",null);
                if (email != null)
                {
                    user_type=indian_pref.getString("user_type1",null);

                    // With an email saved but no user_type1, the user signs in again.
                    if (user_type != null) {
                        // The comparison is case-sensitive, so a stored "KBC" takes the else
                        // branch to HomeActivity.
                        if (indian_pref.getString("user_type1",null).equals("kbc")) {
                            Log.d("ddddddddd","if");
                            Intent i = new Intent(SplashActivity.this, TestActivity.class);
                            // The KBC entry point passes empty subject id and image, with the
                            // display name "KBC".
                            i.putExtra("sub_id","");
                            i.putExtra("sub_name","KBC");
                            i.putExtra("sub_q_image","");
                            startActivity(i);
                            // Finishing the splash keeps the Back button from returning to it.
                            finish();

                        } else {
                            Log.d("ddddddddd","else");
                            Log.d("ddddddddd",indian_pref.getString("user_type1",null));
                            Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    // No saved email means no earlier login.
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        }, TIME_OUT);
    }
}

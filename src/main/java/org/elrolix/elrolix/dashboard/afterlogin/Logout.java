/*
 * Ends the session by emptying the whole "indian_pref" store, closing the current activity, and
 * opening LoginActivity as the root of a new task.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;

public class Logout {

    Context context;
    Activity activity;
    SharedPreferences indian_pref;
    SharedPreferences.Editor editor;

    public Logout(Context c){
        context=c;
        // The context is cast to Activity, so it must be an activity, not an application context.
        activity= (Activity) c;

        indian_pref = context.getSharedPreferences("indian_pref", Context.MODE_PRIVATE);
        editor = indian_pref.edit();

    }

    public void logout(){
        // commit writes synchronously, so the stored user data is gone before the login screen
        // starts.
        editor.clear();
        editor.commit();
        activity.finish();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the old task, so back cannot return
        // to logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXIT", true);
        context.startActivity(intent);

    }
}

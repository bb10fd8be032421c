/*
 * Shows the free-trial page of the subscription screen. On creation it posts the stored user
 * fields to a dashboard endpoint. From the JSON reply it saves exam_type and enables or greys out
 * the single subscribe button. Tapping the button opens a Yes/No dialog, and Yes posts user_id and
 * user_type to a trial endpoint; a reply whose status is "passed" stores trail_start as "true" and
 * closes the host activity. Both requests go through VolleySingleton's queue, and their listeners
 * share the preference editor and button fields set up in onCreateView.
 */
package org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rey.material.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeTrailFragment extends Fragment {
    View rootview;
    Button btSubscribe;
    AlertDialog.Builder builder1;
    /**
     * The dialog is rebuilt on each tap, and this field keeps only the latest one.
     */
    AlertDialog alert;
    SharedPreferences indian_pref;
    SharedPreferences.Editor editor;
    /**
     * These hold raw strings from the latest dashboard reply; only order_status and test_mode_exp
     * affect the button on this page.
     */
    String order_status, subject_status, test_mode_button, test_mode_exp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_free_trail, container, false);
        btSubscribe = rootview.findViewById(R.id.btSubscribe);
        // The "indian_pref" file is shared with PaidFragmant, which reads
        // the same user_id, user_type and student_std keys.
        indian_pref = getActivity().getSharedPreferences("indian_pref",Context.MODE_PRIVATE);
        // A single editor is reused by both response listeners, and commit() writes each change
        // synchronously.
        editor = indian_pref.edit();
        // This only queues the request, so the button keeps its layout state until the reply
        // arrives on the main thread.
        setButtonStatus();
        btSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage("Trial period is for 5 days. Are you sure you want to activate trial?");
                // Because the dialog can't be cancelled, back presses and outside taps don't
                // dismiss it; only Yes or No closes it.
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setTrialMode();
                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                alert = builder1.create();
                alert.show();
            }
        });

        return rootview;
    }

    /**
     * Posts the stored user_id and user_type to the trial endpoint. It acts on the reply's status
     * and msg fields: the msg text is always shown, and only "passed" changes the stored state.
     */
    public void setTrialMode(){
        //*********************Passing data using Volley code
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.exam-portal.example/webservices/testModeOn.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ddddd", response);
                        try {
                            // The body is parsed again for each field read; a non-JSON body or a
                            // missing status or msg key throws JSONException, which is caught
                            // below, so nothing is shown or stored.
                            if (new JSONObject(response).getString("status").equals("passed")){
                                Toast.makeText(getActivity(), new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                                // The trail_start flag is written before the activity closes, so
                                // it is saved even though the screen goes away right after.
                                editor.putString("trail_start", "true");
                                editor.commit();
                                // Finishing the host SubscribeActivity takes the user back to the
                                // previous screen once the trial is on.
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            // Network or server errors are ignored: no message is shown and nothing is stored.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }

        ) {
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> postValues = new HashMap<>();
                postValues.put("user_id",indian_pref.getString("user_id",null));
                postValues.put("user_type",indian_pref.getString("user_type",null));
                return postValues;
            }
        };

        // Needs an attached fragment, because getActivity() supplies the context for the
        // queue.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Asks the dashboard endpoint for this user's state and sets the subscribe button from the
     * reply; PaidFragmant sends the same request.
     */
    public void setButtonStatus(){
        //*********************Passing data using Volley code
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.exam-portal.example/webservices/studentDashboard.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //*********************Calling JSON Object of getting data
                            order_status = new JSONObject(response).getString("order_status");
                            subject_status = new JSONObject(response).getString("subject_status");
                            test_mode_button = new JSONObject(response).getString("test_mode_button");

                            test_mode_exp = new JSONObject(response).getString("test_mode_exp");
                            // exam_type from the reply overwrites the stored value in the shared
                            // file each time this page loads.
                            editor.putString("exam_type", new JSONObject(response).getString("exam_type"));
                            editor.commit();
                            // Example: order_status "failed" with test_mode_exp "passed" disables
                            // the button and turns it gray; only when neither equals "passed"
                            // exactly (case-sensitive) does the button stay enabled.
                            if (order_status.equals("passed") || test_mode_exp.equals("passed")){
                                btSubscribe.setEnabled(false);
                                btSubscribe.setBackgroundColor(Color.GRAY);
                                btSubscribe.setVisibility(View.VISIBLE);
                            } else {
                                btSubscribe.setEnabled(true);
                                // The enabled colour comes from the app's colorAccent resource.
                                btSubscribe.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                btSubscribe.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            // A failed request leaves the button in its layout state, because the error is
            // ignored.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }

        ) {
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> postValues = new HashMap<>();
                postValues.put("student_std",indian_pref.getString("student_std",null));
                postValues.put("user_id",indian_pref.getString("user_id",null));
                postValues.put("user_type",indian_pref.getString("user_type",null));
                return postValues;
            }
        };


        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}

/*
 * Shows the paid page of the subscription screen. It posts the stored student_std, user_id and
 * user_type to the same dashboard endpoint used by the free-trial page and saves the reply's
 * exam_type into the shared preferences. It greys out the subscribe button only when order_status
 * is "passed", so the trial state does not lock this button. Tapping the button starts
 * PaymentGatewayActivity with fixed string extras.
 */
package org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rey.material.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.dashboard.afterlogin.PaymentGatewayActivity;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidFragmant extends Fragment {
    View rootview;
    Button btSubscribe;
    SharedPreferences indian_pref;
    SharedPreferences.Editor editor;
    /**
     * These fields are filled from each dashboard reply, but only order_status is used to decide
     * the button state.
     */
    String order_status, subject_status, test_mode_button, test_mode_exp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_paid_fragmant, container, false);
        indian_pref = getActivity().getSharedPreferences("indian_pref",Context.MODE_PRIVATE);
        editor = indian_pref.edit();
        // The button is looked up on the next line, after this request is queued. That works
        // because Volley delivers the reply on the main thread after onCreateView has returned, so
        // btSubscribe is set by the time the listener uses it.
        setButtonStatus();
        btSubscribe = rootview.findViewById(R.id.btSubscribe);
        btSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaymentGatewayActivity.class);
                // Every extra is a fixed string that does not depend on the reply, including three
                // empty-string values.
                intent.putExtra("amt","300");
                intent.putExtra("user_type","normal");
                intent.putExtra("user_type1", "");
                intent.putExtra("islogout", "");
                intent.putExtra("dontclose", "");
                startActivity(intent);
            }
        });
        return rootview;
    }
    /**
     * Asks the dashboard endpoint for the user's state and applies it to the paid subscribe
     * button; a parse failure or a network error leaves the button unchanged.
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
                            editor.putString("exam_type", new JSONObject(response).getString("exam_type"));
                            editor.commit();

                            // Example: order_status "passed" disables the button and turns it
                            // gray, even if test_mode_exp is also "passed". Any other value, such
                            // as "failed", leaves it enabled in the accent colour.
                            if (order_status.equals("passed")){
                                btSubscribe.setEnabled(false);
                                btSubscribe.setBackgroundColor(Color.GRAY);
                                btSubscribe.setVisibility(View.VISIBLE);
                            } else {
                                btSubscribe.setEnabled(true);
                                btSubscribe.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                                btSubscribe.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            // Errors are ignored, so the button keeps its layout state and no message appears.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }

        ) {
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> postValues = new HashMap<>();
                // The user fields are read from the "indian_pref" file at send time; a key that is
                // absent is sent as null.
                postValues.put("student_std",indian_pref.getString("student_std",null));
                postValues.put("user_id",indian_pref.getString("user_id",null));
                postValues.put("user_type",indian_pref.getString("user_type",null));
                return postValues;
            }
        };


        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}

/*
 * On creation it checks connectivity and, if connected, POSTs to IUrls.HELP through the shared
 * Volley queue; otherwise it only hides the loader and toasts. A reply whose status is "passed"
 * has its data array turned into HelpProvider entries, one per object's number, which a new
 * HelpListAdapter shows in the ListView. The loader is shown while the request runs and is hidden
 * on every reply or error.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.adapter.HelpListAdapter;
import org.elrolix.elrolix.constants.IUrls;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.provider.HelpProvider;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the help line numbers that help.php returns.
 */
public class HelpActivity extends AppCompatActivity {

    Toolbar toolbar;
    ListView lvHelp;
    ProgressBar pvLoader;
    ArrayList<HelpProvider> helpProviders;
    HelpListAdapter helpListAdapter;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setTitle("Help");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        lvHelp = findViewById(R.id.lvHelp);
        pvLoader = findViewById(R.id.pvLoader);
        helpProviders = new ArrayList<>();

        if (new ConnectionDetector(HelpActivity.this).isConnectingToInternet()) {
            getHelp();
        } else {
            // No request will run to hide the loader, so it is hidden here.
            pvLoader.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Please, Check Your Internet connection!!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void getHelp() {
        pvLoader.setVisibility(View.VISIBLE);
        // There is no getParams override, so this POST carries no form fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, IUrls.HELP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("HelpActivity", response);
                // The loader is hidden before parsing, so a malformed reply still leaves it gone.
                pvLoader.setVisibility(View.GONE);
                try {
                    JSONObject mainJson = new JSONObject(response);
                    status = mainJson.getString("status");

                    // The match is exact and case-sensitive; any other status keeps the current
                    // list and only toasts.
                    if (status.equals("passed")) {
                        // The list is cleared first so that a repeated call replaces it instead of
                        // appending to it.
                        helpProviders.clear();
                        JSONArray jsonArray = mainJson.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // An object without number throws, which skips setting the adapter, so
                            // nothing new is shown.
                            helpProviders.add(new HelpProvider(jsonObject.getString("number")));
                        }
                        helpListAdapter = new HelpListAdapter(HelpActivity.this, helpProviders);
                        lvHelp.setAdapter(helpListAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(), "No help numbers found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the screen keeps what it showed before.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pvLoader.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // Volley delivers both listeners on the main thread, so they may touch the views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back, as on the About Us screen.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

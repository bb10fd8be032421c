/*
 * Shows one pack as a swipeable card and acts on taps on it. CardFragmentPagerAdapter builds each
 * card from a pack's name, two titles and price. The view shows these values and picks one of two
 * layouts. A tap on the card or its button is routed by the shown pack name. Depending on the
 * pack, it rearranges HomeActivity's static views, starts the payment, profile or browser screen,
 * or posts a request whose reply fills HomeActivity's shared subject list and RecyclerView.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.adapter.CardAdapter;
import org.elrolix.elrolix.adapter.IndiSubAdapter;
import org.elrolix.elrolix.provider.PackProvider;
import org.elrolix.elrolix.provider.SubjectProvider;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends Fragment {

    /**
     * Set only in onCreateView, so it stays null until the fragment's view is inflated;
     * getCardView hands this value to the pager adapter.
     */
    private CardView cardView;
    /**
     * Holds the "status" value of the most recent subject-list reply.
     */
    String status;

    IndiSubAdapter indiSubAdapter;

    /**
     * The pack list is only logged here. The card's content travels as separate string arguments,
     * which onCreateView reads back under the same keys.
     */
    public static Fragment getInstance(int position,ArrayList<PackProvider> packProviders,String packname,String title1,String title2,String price) {
        CardFragment fragment = new CardFragment();

        for(int i=0;i<packProviders.size();i++)
        {
            Log.d("ffff",packProviders.get(i).getName());
        }
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("name",packname);
        args.putString("title1",title1);
        args.putString("title2",title2);
        args.putString("price",price);

        fragment.setArguments(args);

        return fragment;


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_viewpager, container, false);

        cardView = view.findViewById(R.id.cardView);

        // Reserves shadow room for the card's resting elevation times the adapter's factor, so
        // elevation changes up to that height fit.
        cardView.setMaxCardElevation(cardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);

        final TextView tvPackName = view.findViewById(R.id.tvPackName);
        final TextView tvPackName1 = view.findViewById(R.id.tvPackName1);
        final TextView tvPackName2 = view.findViewById(R.id.tvPackName2);
        TextView tvPackPrice = view.findViewById(R.id.tvPackPrice);
        LinearLayout llKbc = view.findViewById(R.id.llkbc);
        LinearLayout llOther = view.findViewById(R.id.llOther);
        Button btClick = view.findViewById(R.id.btClick);
        // The name is shown in upper case, but every later name check uses equalsIgnoreCase, so
        // the upper-casing never changes which branch runs.
        tvPackName.setText(getArguments().getString("name").toUpperCase());
        tvPackName1.setText(getArguments().getString("title1"));
        tvPackName2.setText(getArguments().getString("title2"));

        // Only the quiz contest card uses the llKbc layout; every other pack name shows llOther.
        if(tvPackName.getText().toString().equalsIgnoreCase("National Quiz contest"))
        {
            llKbc.setVisibility(View.VISIBLE);
            llOther.setVisibility(View.GONE);
        }
        else {
            llKbc.setVisibility(View.GONE);
            llOther.setVisibility(View.VISIBLE);
        }

        tvPackPrice.setText(getArguments().getString("price"));
        // The card and its button both route through onclick, so either one triggers the same
        // action.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick(tvPackName);
            }
        });

        btClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick(tvPackName);
            }
        });


        return view;
    }

    /**
     * Compares the displayed pack name, ignoring case, against fixed labels. The checks are
     * separate ifs with distinct labels, so at most one branch runs, and a name that matches none
     * does nothing.
     */
    public void onclick(TextView tvPackName)
    {
        // Switches HomeActivity to a back-arrow screen for single subjects and starts the subject
        // fetch before rearranging the sections.
        if (tvPackName.getText().toString().equalsIgnoreCase("individual subject App")) {

            HomeActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            HomeActivity.actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.back);
            getIndiSubjects();
            HomeActivity.indipackFree = true;

            // When "packageBefore" is "false", only test/combo are hidden and current/individual
            // shown. Otherwise the package and online sections are hidden too.
            if (HomeActivity.indian_pref.getString("packageBefore", null).equals("false"))
            {
                HomeActivity.llTest.setVisibility(View.GONE);
                HomeActivity.llcurr.setVisibility(View.VISIBLE);
                HomeActivity.llIndi.setVisibility(View.VISIBLE);
                HomeActivity.llCombo.setVisibility(View.GONE);
            } else {
                HomeActivity.llPackage.setVisibility(View.GONE);
                HomeActivity.llOnline.setVisibility(View.GONE);
                HomeActivity.llTest.setVisibility(View.GONE);
                HomeActivity.llCombo.setVisibility(View.GONE);
                HomeActivity.llcurr.setVisibility(View.VISIBLE);
                HomeActivity.llIndi.setVisibility(View.VISIBLE);
            }
        }

        // Same as the individual branch, but the combo section is shown instead of the individual
        // one, and no subject fetch is made.
        if (tvPackName.getText().toString().equalsIgnoreCase("combo pack App")) {
            HomeActivity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            HomeActivity.actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.back);
            HomeActivity.combopackFree = true;
            if (HomeActivity.indian_pref.getString("packageBefore", null).equals("false"))
            {
                HomeActivity.llTest.setVisibility(View.GONE);
                HomeActivity.llcurr.setVisibility(View.VISIBLE);
                HomeActivity.llCombo.setVisibility(View.VISIBLE);
                HomeActivity.llIndi.setVisibility(View.GONE);
            }
            else
            {
                HomeActivity.llPackage.setVisibility(View.GONE);
                HomeActivity.llOnline.setVisibility(View.GONE);
                HomeActivity.llTest.setVisibility(View.GONE);
                HomeActivity.llCombo.setVisibility(View.VISIBLE);
                HomeActivity.llcurr.setVisibility(View.VISIBLE);
                HomeActivity.llIndi.setVisibility(View.GONE);
            }

        }

        // The extras tell PaymentGatewayActivity to pay 500 as a "kbc" user. Because both islogout
        // and dontclose are "true", leaving the gateway by back or up only closes it, while
        // reaching the success page logs the user out.
        if(tvPackName.getText().toString().equalsIgnoreCase("National Quiz contest"))
        {
            Intent intent = new Intent(getActivity(),PaymentGatewayActivity.class);
            intent.putExtra("amt", "500");
            intent.putExtra("user_type", "kbc");
            intent.putExtra("user_type1", "");
            intent.putExtra("islogout", "true");
            intent.putExtra("dontclose", "true");

            startActivity(intent);
        }

        if (tvPackName.getText().toString().equalsIgnoreCase("Printed Workbook")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.books-portal.example/eBook/")));
        }
        // SD Card and Tablet both open UpdateProfileActivity, and only the "b_type" extra tells it
        // which one was chosen.
        if (tvPackName.getText().toString().equalsIgnoreCase("SD Card")) {
            Intent intent = new Intent(getActivity(), UpdateProfileActivity.class);
            intent.putExtra("b_type", "SD Card");
            startActivity(intent);
        }

        if (tvPackName.getText().toString().equalsIgnoreCase("Tablet")) {
            Intent intent = new Intent(getActivity(), UpdateProfileActivity.class);
            intent.putExtra("b_type", "Tablet");
            startActivity(intent);
        }
    }

    /**
     * Posts the stored standard and user id, and rebuilds HomeActivity.subjectProvidersIndi from
     * the reply.
     */
    public void getIndiSubjects() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.service-host.example/webservices/indivisual.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every successful reply first empties the shared list and resets the
                        // total to "0.0". A reply whose status is not "passed" therefore leaves an
                        // empty list with the views' visibility unchanged.
                        HomeActivity.subjectProvidersIndi.clear();
                        HomeActivity.tvTotalAmt.setText("0.0");

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getString("status");
                            if (status.equals("passed")) {

                                if (new JSONObject(response).has("data")) {
                                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");

                                    // With at least one entry, each element becomes a
                                    // SubjectProvider from six string fields, and the list
                                    // replaces the "no subjects" text. An empty or missing "data"
                                    // shows tvSubject1 instead.
                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject dataObj = jsonArray.getJSONObject(i);

                                            SubjectProvider subjectProvider = new SubjectProvider(
                                                    dataObj.getString("sub_id"),
                                                    dataObj.getString("sub_name"),
                                                    dataObj.getString("subject_images"),
                                                    dataObj.getString("subject_q_image"),
                                                    dataObj.getString("mst_sub_price"),
                                                    dataObj.getString("single")
                                            );
                                            HomeActivity.subjectProvidersIndi.add(subjectProvider);


                                        }


                                        // A new adapter is built over the shared list on every
                                        // reply rather than refreshing the old one.
                                        indiSubAdapter = new IndiSubAdapter(getActivity(), HomeActivity.subjectProvidersIndi);
                                        HomeActivity.rvInSub.setAdapter(indiSubAdapter);
                                        HomeActivity.tvSubject1.setVisibility(View.GONE);
                                        HomeActivity.rvInSub.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        HomeActivity.tvSubject1.setVisibility(View.VISIBLE);
                                        HomeActivity.rvInSub.setVisibility(View.GONE);
                                    }
                                } else {
                                    HomeActivity.tvSubject1.setVisibility(View.VISIBLE);
                                    HomeActivity.rvInSub.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            // If a field is missing partway through, entries added before it stay
                            // in the shared list, but no adapter is set for them.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only stops HomeActivity's refresh spinner; the list and total
                // are left as they were.
                HomeActivity.swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override

            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the preference values are read at
                // send time, not when the request is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_std", HomeActivity.indian_pref.getString("student_std", null));
                params.put("user_id", HomeActivity.indian_pref.getString("user_id", null));

                return params;
            }

        };
        // Each call goes to the app's one request queue.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    public CardView getCardView() {
        return cardView;
    }

}

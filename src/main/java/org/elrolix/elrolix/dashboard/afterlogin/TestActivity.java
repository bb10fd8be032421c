/*
 * Shows a list of tests fetched from a web service and opens the chosen one in QuestionsActivity,
 * with the layout picked by the stored "user_type1" preference. For the "kbc" user type it also
 * builds a navigation drawer, fills profile headers from preferences, loads pack cards through
 * getCurrentPackage, and, once the server reports an active session, either opens the session at
 * once or counts down to its start time with a Timer. fillRecycler is the single data path:
 * onResume, pull-to-refresh, the retry button and the countdown reaching zero all call it, and its
 * response handler rebuilds testProviders and toggles the pay card, loader and message views.
 * onPause cancels and replaces updateTimer1, so the countdown stops while the screen is away and
 * each resume schedules on a fresh Timer.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.adapter.NavigationDataAdapter;
import org.elrolix.elrolix.adapter.TestAdapter;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.elrolix.elrolix.provider.NavigationProvider;
import org.elrolix.elrolix.provider.PackProvider;
import org.elrolix.elrolix.provider.TestProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {



    Toolbar toolbar;
    Bundle bundle;
    SharedPreferences indian_pref;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvwTests;
    ArrayList<TestProvider> testProviders;
    TestAdapter testAdapter;
    ProgressBar pvLoader;
    LinearLayout llNoConnection,llkbc;
    Button btRetry;
    CardView llPay;
    TextView tvTest1;
    /**
     * Static, so these hold the views of whichever instance last assigned them; tvDataMessage is
     * set in every onCreate, the others only in the "kbc" branch.
     */
    public static TextView tvDataMessage,tvwSName,tvwSchoolName,tvwClass;
    public static TextView tvwHSName,tvwHSchoolName,tvwHClass;
    public static CircleImageView cvProfImg,cvHProfImg;
    ImageView ivwHEdit;
    /**
     * kbcactive starts as "" so a test tapped before the first response passes an empty extra
     * rather than null; the three strings are overwritten by each fillRecycler response.
     */
    String status,kbcactive="",order_status;
    /**
     * Set only when a "kbc" response has kbcactive "active"; they are passed to QuestionsActivity
     * from the list tap handler and stay null otherwise.
     */
    String mst_test_starttime,mst_test_endtime;
    TextView tvTimer,tvType;
    /**
     * Zero-padded parts of the countdown text, rebuilt by each printDifference call.
     */
    String elapsedHours1,elapsedMinutes1,elapsedSeconds1;
    /**
     * updateTimer1 drives the once-a-second countdown; a cancelled java.util.Timer accepts no new
     * tasks, so onPause replaces it with a new instance.
     */
    Timer updateTimer,updateTimer1;
    LinearLayout llSubscribe;

    ListView lvNavigation;
    NavigationDataAdapter adapter;

    ViewPager viewPager;

    Button btMake;


    /**
     * Holds only the packs whose status is "inactive", filled by getCurrentPackage and handed to
     * the card pager.
     */
    ArrayList<PackProvider> packProviderArrayList;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;

    ArrayList<NavigationProvider> navigationProviders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session values such as "user_type1", "username", "student_std" and "user_id" are read
        // from this file throughout the activity and in each request's parameters.
        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);

        bundle = getIntent().getExtras();
        updateTimer1 = new Timer();

        Log.d("",indian_pref.getString("user_type1", null));

        // The layout must be set before any findViewById call; the "kbc" branch below looks up
        // views such as the drawer, pay card and profile headers only when this layout was chosen.
        if (indian_pref.getString("user_type1", null).equals("kbc")) {

            setContentView(R.layout.activity_test_kbc);

        } else {

            setContentView(R.layout.activity_test);
            Log.d("sssss","inside");

        }

        toolbar = findViewById(R.id.tlToolbar);
        // Must come before getSupportActionBar in the other branch and before the drawer toggle is
        // built on this toolbar.
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(Color.BLACK);

        updateTimer1 = new Timer();


        if (indian_pref.getString("user_type1", null).equals("kbc")) {

            tvwSName = findViewById(R.id.tvSName);
            tvwSchoolName = findViewById(R.id.tvSchoolName);
            tvwClass = findViewById(R.id.tvClass);

            tvwHSName = findViewById(R.id.tvHSName);
            tvwHSchoolName = findViewById(R.id.tvHSchoolName);
            tvwHClass = findViewById(R.id.tvHClass);
            tvTimer = findViewById(R.id.tvTimer);
            tvType = findViewById(R.id.tvType);

            cvProfImg = findViewById(R.id.cvProfImg);
            cvHProfImg = findViewById(R.id.cvHProfImg);
            ivwHEdit = findViewById(R.id.ivHEdit);


            lvNavigation = findViewById(R.id.lvNavigation);

            llSubscribe = findViewById(R.id.llSubscribe);
            llPay=findViewById(R.id.llPay);
            llkbc=findViewById(R.id.llkbc);
            btMake=findViewById(R.id.btMake);

            viewPager = findViewById(R.id.viewPager);

            packProviderArrayList = new ArrayList<>();


            // The click handler below maps positions 0 to 5 to these rows in this order, so adding
            // or reordering rows means changing the position checks too.
            adapter = new NavigationDataAdapter(TestActivity.this, R.layout.layout_navigation_view_row);
            lvNavigation.setAdapter(adapter);

            adapter.add(new NavigationProvider("My Profile", R.drawable.profile));
            adapter.add(new NavigationProvider("About Us", R.drawable.aboutus));
            adapter.add(new NavigationProvider("Feedback", R.drawable.feedback));
            adapter.add(new NavigationProvider("Help", R.drawable.help));
            adapter.add(new NavigationProvider("Reset Password", R.drawable.change_pass));
            adapter.add(new NavigationProvider("Log Out", R.drawable.logout));

            // Called after viewPager and packProviderArrayList are assigned, because its response
            // handler uses both.
            getCurrentPackage();


            lvNavigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    Log.d("",String.valueOf(position));

                    // Positions 0 to 4 each open one screen; position 5 closes this screen and
                    // then runs Logout.
                    if (position==0){
                        startActivity(new Intent(TestActivity.this, UpdateProfileActivity.class));
                    }

                    if (position==1){
                        startActivity(new Intent(TestActivity.this, AboutUsActivity.class));

                    }
                    if (position==2){
                        startActivity(new Intent(TestActivity.this, FeedbackActivity.class));

                    }
                    if (position==3){
                        startActivity(new Intent(TestActivity.this, HelpActivity.class));

                    }
                    if (position==4){
                        startActivity(new Intent(TestActivity.this, ResetPasswordActivity.class));

                    }
                    if (position==5){
                        finish();

                        new Logout(TestActivity.this).logout();
                    }

                }
            });

            llSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TestActivity.this, SubscribeActivity.class));
                }
            });

            // Title-cases each space-separated word and appends a space after each, so "ab cd"
            // becomes "Ab Cd " with a trailing space; the same text goes into both name views.
            String userName =  indian_pref.getString("username",null);
            String[] words = userName.split(" ");

            StringBuilder builder=new StringBuilder();
            for (String word:words) {
               String titled= word.substring(0, 1).toUpperCase() + word.substring(1);
                builder.append(titled + " ");
            }

            tvwHSName.setText(builder.toString());
            tvwHSchoolName.setText( indian_pref.getString("school_name",null));
            tvwHClass.setText("Class " + indian_pref.getString("student_std",null));

            // A non-empty stored profile file name is appended to the upload path and loaded with
            // the default image as placeholder; an empty or missing name loads the default
            // drawable directly.
            if(indian_pref.getString("profile",null) != null && indian_pref.getString("profile",null).length() > 0)
            {
                Glide.with(this)
                        .asBitmap()
                        .load("https://www.exam-portal.example/upload/profile/"+ indian_pref.getString("profile",null))
                        .placeholder(R.drawable.user)
                        .into(cvHProfImg);

            }else {
                Glide.with(this)
                        .asBitmap()
                        .load(R.drawable.user)
                        .into(cvHProfImg);
            }


            cvHProfImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(TestActivity.this, UpdateProfileActivity.class));
                }
            });


            // The second set of name, school and class views repeats the header values.
            tvwSName.setText(builder.toString());
            tvwSchoolName.setText(indian_pref.getString("school_name",null));
            tvwClass.setText("Class "+indian_pref.getString("student_std",null));

            // Same image choice as for the header picture, applied to the second profile view.
            if(indian_pref.getString("profile",null) != null && indian_pref.getString("profile",null).length() > 0)
            {
                Glide.with(this)
                        .asBitmap()
                        .load("https://www.exam-portal.example/upload/profile/"+indian_pref.getString("profile",null))
                        .placeholder(R.drawable.user)
                        .into(cvProfImg);

            }else {
                Glide.with(this)
                        .asBitmap()
                        .load(R.drawable.user)
                        .into(cvProfImg);
            }


            cvProfImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TestActivity.this, UpdateProfileActivity.class));
                }
            });


            // Shows the stored "display_type" value after a fixed label.
            tvType.setText("User Type : "+indian_pref.getString("display_type",null));


            // The drawer indicator is turned off so the toolbar shows the custom menu icon, and
            // the toolbar navigation listener opens or closes the start drawer itself;
            // onPostCreate syncs the toggle state.
            drawerLayout = findViewById(R.id.activity_test);

            actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            drawerLayout.setDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

            toolbar.setNavigationIcon(R.drawable.menu);

            actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            });


            // Opens the payment screen with a fixed amount of "500" and user type "kbc", passing
            // empty strings for the other extras.
            btMake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TestActivity.this, PaymentGatewayActivity.class);
                    intent.putExtra("amt","500");
                    intent.putExtra("user_type","kbc");
                    intent.putExtra("user_type1","");
                    intent.putExtra("islogout","");
                    intent.putExtra("dontclose","");
                    startActivity(intent);
                }
            });

        } else {

            // Without the "kbc" user type there is no drawer: the title comes from the "sub_name"
            // extra and the home button acts as back through onSupportNavigateUp, so this path
            // needs the launching intent to carry extras.
            getSupportActionBar().setTitle(bundle.getString("sub_name"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

        rvwTests = findViewById(R.id.rvTests);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        pvLoader = findViewById(R.id.pvLoader);
        llNoConnection = findViewById(R.id.llNoConnection);
        btRetry = findViewById(R.id.btRetry);
        tvDataMessage = findViewById(R.id.tvDataMessage);


        testProviders = new ArrayList<>();

        // A span count of 1 lays the tests out as a single column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rvwTests.setLayoutManager(manager);
        rvwTests.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout.setOnRefreshListener(this);



        // Retry shows the loader, waits 3000 ms, then checks connectivity again: connected calls
        // fillRecycler, otherwise the no-connection view returns.
        btRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvLoader.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);

                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (new ConnectionDetector(TestActivity.this).isConnectingToInternet()) {
                            llNoConnection.setVisibility(View.GONE);
                            fillRecycler();
                        } else {

                            pvLoader.setVisibility(View.GONE);
                            llNoConnection.setVisibility(View.VISIBLE);
                        }

                    }
                }, 3000);
            }
        });


        // The tapped position indexes testProviders, the same list the adapter shows, so it stays
        // valid only while the list and adapter change together; the extras also carry kbcactive
        // and the start and end times from the last response.
        rvwTests.addOnItemTouchListener(new TestAdapter.RecyclerTouchListener(TestActivity.this, rvwTests, new TestAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                if (new ConnectionDetector(TestActivity.this).isConnectingToInternet()) {

                    TestProvider testProvider = testProviders.get(position);
                    Intent intent = new Intent(TestActivity.this, QuestionsActivity.class);
                    intent.putExtra("test_id", testProvider.getId());
                    intent.putExtra("test_name", testProvider.getName());
                    intent.putExtra("test_time", testProvider.getTime());
                    intent.putExtra("sub_q_image", bundle.getString("sub_q_image"));
                    intent.putExtra("kbcactive",kbcactive);
                    intent.putExtra("start_date_time", mst_test_starttime);
                    intent.putExtra("end_date_time", mst_test_endtime);
                    startActivity(intent);


                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }



    /**
     * Posts the parameters from getParams to the test topic service; the response decides which
     * views show and rebuilds testProviders, and on failure the error listener only stops the
     * refresh spinner.
     */
    public void fillRecycler() {
        Log.d("HomeActivity", "aaaaaa");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.exam-portal.example/webservices/TestTopic.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared first so a refresh replaces the list instead of appending to it. The
                // adapter shows this same list, so it is told at once.
                testProviders.clear();
                if (testAdapter != null) testAdapter.notifyDataSetChanged();
                Log.d("HomeActivity", response);

                try {

                    // All three keys are read before any view changes; a missing key throws
                    // JSONException, which the catch at the end logs, skipping every view update
                    // below.
                    status = new JSONObject(response).getString("status");
                    kbcactive = new JSONObject(response).getString("kbcactive");
                    order_status = new JSONObject(response).getString("order_status");


                    if (indian_pref.getString("user_type1", null).equals("kbc")) {

                        // An "inactive" order shows the pay card and hides the list; any other
                        // value hides the pay card and shows the list.
                        if (order_status.equals("inactive")) {

                            llPay.setVisibility(View.VISIBLE);
                            llkbc.setVisibility(View.VISIBLE);
                            rvwTests.setVisibility(View.GONE);

                            pvLoader.setVisibility(View.GONE);

                            swipeRefreshLayout.setRefreshing(false);


                        } else {

                            swipeRefreshLayout.setRefreshing(false);
                            llPay.setVisibility(View.GONE);
                            llkbc.setVisibility(View.VISIBLE);

                            pvLoader.setVisibility(View.GONE);
                            rvwTests.setVisibility(View.VISIBLE);



                            // Only status "passed" with a non-empty "data" array fills the list;
                            // otherwise the no-data message shows unless kbcactive is "active".
                            if (status.equals("passed")) {
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        TestProvider testProvider = new TestProvider(jsonObject.getString("test_id"), jsonObject.getString("test_name"), jsonObject.getString("time"));
                                        testProviders.add(testProvider);
                                    }


                                    // A new adapter is bound on each successful response, backed
                                    // by the same testProviders list that was cleared above.
                                    testAdapter = new TestAdapter(TestActivity.this, testProviders);
                                    rvwTests.setAdapter(testAdapter);
                                    pvLoader.setVisibility(View.GONE);

                                    swipeRefreshLayout.setRefreshing(false);

                                    tvDataMessage.setVisibility(View.GONE);

                                } else {


                                    if(kbcactive.equals("active")){
                                        tvDataMessage.setVisibility(View.GONE);
                                    }else{
                                        tvDataMessage.setVisibility(View.VISIBLE);
                                    }

                                    pvLoader.setVisibility(View.GONE);
                                }

                            } else {

                                if(kbcactive.equals("active")){
                                    tvDataMessage.setVisibility(View.GONE);
                                }else{
                                    tvDataMessage.setVisibility(View.VISIBLE);
                                }
                                pvLoader.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            }



                            // Start and end times come from the "kbc" object and are kept in
                            // fields so a later list tap can pass them on.
                            if (indian_pref.getString("user_type1", null).equals("kbc")) {
                                if(kbcactive.equals("active")) {

                                    JSONObject kbc = new JSONObject(response).getJSONObject("kbc");
                                    mst_test_starttime = kbc.getString("mst_test_starttime");
                                    mst_test_endtime = kbc.getString("mst_test_endtime");

                                    // The current time is formatted and parsed back through the
                                    // same pattern to drop milliseconds, so 10:00:00.750 becomes
                                    // 10:00:00.000 and compares with the server's start time at
                                    // whole-second precision.
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String current_date_time = df.format(new Date(System.currentTimeMillis()));

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    Date now = sdf.parse(current_date_time);
                                    Date start_date_time = sdf.parse(kbc.getString("mst_test_starttime"));
                                    // If the end time does not match the pattern, ParseException
                                    // ends the handler before any navigation or countdown.
                                    sdf.parse(kbc.getString("mst_test_endtime"));


                                    // At or after the start time the session opens in
                                    // QuestionsActivity with the fixed test id "kbc"; before it,
                                    // the countdown below starts.
                                    if (now.equals(start_date_time)) {
                                        tvTimer.setVisibility(View.GONE);
                                        System.out.println("Date1 is equal Date2");

                                        Intent intent = new Intent(TestActivity.this, QuestionsActivity.class);
                                        intent.putExtra("test_id", "kbc");
                                        intent.putExtra("test_name", "KBC");
                                        intent.putExtra("test_time", kbc.getString("time"));
                                        intent.putExtra("sub_q_image", "");
                                        intent.putExtra("start_date_time", kbc.getString("mst_test_starttime"));
                                        intent.putExtra("end_date_time", kbc.getString("mst_test_endtime"));
                                        intent.putExtra("kbcactive", kbcactive);

                                        startActivity(intent);

                                    }

                                    else if (now.after(start_date_time)) {
                                        tvTimer.setVisibility(View.GONE);
                                        System.out.println("current_date_time is greater than start_date_time");

                                        Intent intent = new Intent(TestActivity.this, QuestionsActivity.class);
                                        intent.putExtra("test_id", "kbc");
                                        intent.putExtra("test_name", "KBC");
                                        intent.putExtra("test_time", kbc.getString("time"));
                                        intent.putExtra("sub_q_image", "");
                                        intent.putExtra("start_date_time", kbc.getString("mst_test_starttime"));
                                        intent.putExtra("end_date_time", kbc.getString("mst_test_endtime"));
                                        intent.putExtra("kbcactive", kbcactive);

                                        startActivity(intent);
                                    } else {


                                        // Before the start time only the countdown view is shown
                                        // and the refresh spinner is stopped.
                                        swipeRefreshLayout.setRefreshing(false);
                                        tvTimer.setVisibility(View.VISIBLE);

                                        // Count down to the test start, refreshed every second
                                        updateTimer1.schedule(new TimerTask() {
                                                                  @Override
                                                                  public void run() {
                                                                      // TimerTask runs on the Timer's background thread,
                                                                      // and views may only be changed on the main thread,
                                                                      // so each tick posts its work there.
                                                                      runOnUiThread(new Runnable() {
                                                                          @Override
                                                                          public void run() {
                                                                              // Reuses the outer df and the captured
                                                                              // start_date_time, truncating the current time to
                                                                              // whole seconds as before the comparison above.
                                                                              String current_date_time = df.format(new Date(System.currentTimeMillis()));
                                                                              SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                              try {

                                                                                  Date c_date = dateFormat.parse(current_date_time);

                                                                                  printDifference(c_date, start_date_time);
                                                                              } catch (ParseException e) {
                                                                                  e.printStackTrace();
                                                                              }
                                                                          }
                                                                      });
                                                                  }
                                                              }
                                                , 0, 1000);
                                    }
                                }
                            }
                        }


                    } else {

                        if (status.equals("passed")) {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    TestProvider testProvider = new TestProvider(jsonObject.getString("test_id"), jsonObject.getString("test_name"), jsonObject.getString("time"));
                                    testProviders.add(testProvider);
                                }


                                testAdapter = new TestAdapter(TestActivity.this, testProviders);
                                // Same list building as the "kbc" path, without the kbcactive
                                // check on the message.
                                rvwTests.setAdapter(testAdapter);
                                pvLoader.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                                tvDataMessage.setVisibility(View.GONE);


                            } else {
                                // An empty "data" array shows the no-data message but leaves the
                                // refresh spinner as it was.
                                pvLoader.setVisibility(View.GONE);
                                tvDataMessage.setVisibility(View.VISIBLE);
                            }

                        } else {

                            pvLoader.setVisibility(View.GONE);
                            tvDataMessage.setVisibility(View.VISIBLE);

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("student_std", indian_pref.getString("student_std", null));


                // For "kbc" users test_id is the "user_type1" value itself; other users send the
                // "sub_id" extra from the launching intent.
                if (indian_pref.getString("user_type1", null).equals("kbc")) {
                    MyData.put("test_id", indian_pref.getString("user_type1", null));
                } else {
                    MyData.put("test_id",  bundle.getString("sub_id"));
                }

                MyData.put("user_type",  indian_pref.getString("user_type1", null));
                MyData.put("exam_type",  indian_pref.getString("exam_type", null));
                MyData.put("user_id",  indian_pref.getString("user_id", null));

                Log.d("sdddddddddddd",String.valueOf(MyData));


                return MyData;
            }
        };


        // Queued on the shared Volley queue; the response arrives later on the main thread, after
        // the calling method has returned.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Splits endDate minus startDate in milliseconds into days, hours, minutes and seconds and
     * shows only HH:MM:SS; for example 3,723,000 ms gives 0 days, 1 h, 2 min, 3 s and the text
     * "01:02:03", and a remaining day is dropped from the display.
     */
    public void printDifference(Date startDate, Date endDate) {

        long different = endDate.getTime() - startDate.getTime();


        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        if (elapsedHours < 10)
            elapsedHours1 = "0" + elapsedHours;
        else
            elapsedHours1 = elapsedHours + "";

        if (elapsedMinutes < 10)
            elapsedMinutes1 = "0" + elapsedMinutes;
        else
            elapsedMinutes1 = elapsedMinutes + "";

        if (elapsedSeconds < 10)
            elapsedSeconds1 = "0" + elapsedSeconds;
        else
            elapsedSeconds1 = elapsedSeconds + "";


        tvTimer.setText(elapsedHours1 + ":" + elapsedMinutes1 + ":" + elapsedSeconds1);

        // When the text reaches "00:00:00" the countdown stops and fillRecycler runs again; that
        // response then finds the current time at or after the start and opens the session.
        if (tvTimer.getText().equals("00:00:00")) {
            updateTimer1.cancel();
            fillRecycler();
        }

    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads only when a connection is present; otherwise it hides the loader
        // and shows the no-connection view.
        if (new ConnectionDetector(TestActivity.this).isConnectingToInternet()) {
            llNoConnection.setVisibility(View.GONE);
            fillRecycler();

        } else {

            pvLoader.setVisibility(View.GONE);
            llNoConnection.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("resume", "resume");
        // Runs on every return to the screen, including the first show right after onCreate, so
        // the list and session state reload each time.
        if (new ConnectionDetector(TestActivity.this).isConnectingToInternet()) {
            llNoConnection.setVisibility(View.GONE);
            fillRecycler();
        } else {
            pvLoader.setVisibility(View.GONE);
            llNoConnection.setVisibility(View.VISIBLE);
        }


        // fillRecycler has only queued its request here, so this check sees the message state from
        // the previous response and hides that message after 1000 ms.
        if (tvDataMessage.getVisibility() == View.VISIBLE) {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            tvDataMessage.setVisibility(View.GONE);

                        }
                    },
                    1000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown stops while the screen is away; fillRecycler in onResume starts it again.
        updateTimer1.cancel();
        updateTimer1 = new Timer();
    }



    /**
     * Posts class and user id to the order status service; from a "passed" response it keeps only
     * the packs whose status is "inactive" and shows them as cards in viewPager, hiding the pager
     * when none remain.
     */
    public void getCurrentPackage() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.exam-portal.example/webservices/order_status.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

               Log.d("HomeActivitysdsds", response);

                // Cleared first so a repeat call replaces the packs instead of adding to them.
                packProviderArrayList.clear();
                try {

                    status = new JSONObject(response).getString("status");


                    if (status.equals("passed")) {
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PackProvider packProvider = new PackProvider(jsonObject.getString("name"),jsonObject.getString("title1"),jsonObject.getString("title2"),jsonObject.getString("price"),jsonObject.getString("status"));


                                if (jsonObject.getString("status").equals("inactive")) {
                                    packProviderArrayList.add(packProvider);
                                }

                            }

                            Log.d("ddddddddddddddd",String.valueOf(packProviderArrayList.size()));


                            if(packProviderArrayList.size()>0){
                                // The card adapter gets a 2 dp elevation converted to pixels for
                                // the current screen.
                                CardFragmentPagerAdapter cardPagerAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(), dpToPixels(2, TestActivity.this), packProviderArrayList);
                                ShadowTransformer shadowTransformer = new ShadowTransformer(viewPager, cardPagerAdapter);
                                shadowTransformer.enableScaling(true);

                                viewPager.setVisibility(View.VISIBLE);

                                viewPager.setAdapter(cardPagerAdapter);
                                viewPager.setPageTransformer(false, shadowTransformer);
                                // Selects the second card; ViewPager clamps the index, so with a
                                // single card the first one stays selected.
                                viewPager.setCurrentItem(1);

                            }else{
                                viewPager.setVisibility(View.GONE);
                            }


                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed pack request only stops the refresh spinner; the pager keeps its
                // previous state.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("student_std", indian_pref.getString("student_std", null));
                MyData.put("user_id", indian_pref.getString("user_id", null));

                Log.d("ddddddddd",String.valueOf(MyData));

                return MyData;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Multiplies dp by the screen density, so 2 dp at density 3.0 gives 6.0 pixels.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
          super.onPostCreate(savedInstanceState);

        // The drawer toggle exists only for the "kbc" layout, so syncState runs only then, after
        // state restore, to match the drawer's open or closed state.
        if (indian_pref.getString("user_type1", null) != null) {
            if (indian_pref.getString("user_type1", null).equals("kbc")) {
                actionBarDrawerToggle.syncState();
            }
        }
    }
}

/*
 * Drives the signed-in home screen: it shows the cached profile from the indian_pref
 * SharedPreferences, asks the dashboard web service what the student owns, and switches
 * LinearLayout panels between the subject list, package offers, the trial banner and the purchase
 * pages. fillRecycler is the hub: it first caches the returned user details through setData, then
 * uses order_status and test_mode_exp to choose panels and calls getCurrentPackage for the offer
 * cards. Four static flags remember which purchase page is open, so the toolbar arrow and
 * onBackPressed can undo it. Every Volley request reads its POST fields from the preferences when
 * it is sent.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.adapter.IndiSubAdapter;
import org.elrolix.elrolix.adapter.NavigationDataAdapter;
import org.elrolix.elrolix.adapter.PackAdapter;
import org.elrolix.elrolix.adapter.SubjectAdapter;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.elrolix.elrolix.helper.ConnectionDetector;
import org.elrolix.elrolix.helper.volleyHelper.VolleySingleton;
import org.elrolix.elrolix.provider.NavigationProvider;
import org.elrolix.elrolix.provider.PackProvider;
import org.elrolix.elrolix.provider.SubjectProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the swipe gesture, once registered in onCreate, lands in
 * onRefresh, which reuses the same connection check and fillRecycler path as the retry button.
 */
public class HomeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These static view references are shared by every instance of the class and are reassigned on
     * each onCreate. The H-prefixed copies are always given the same name, school and class text
     * as the plain ones, both here and in setData.
     */
    public static TextView tvwSName, tvwSchoolName, tvwClass, tvwHSName, tvwHSchoolName, tvwHClass;
    RecyclerView rvwSubjects;
    /**
     * Holds the subjects the student can open. Its order matches the adapter positions, which the
     * touch listener uses to pick the tapped subject. It is cleared at the start of every
     * dashboard response.
     */
    ArrayList<SubjectProvider> subjectProviders;
    /**
     * Holds the purchasable subjects, with their price fields, loaded by getIndiSubjects. It is
     * cleared at the start of every such response, whatever the status.
     */
    public static ArrayList<SubjectProvider> subjectProvidersIndi;
    /**
     * Holds only the packages whose status is inactive. getCurrentPackage refills it on each reply
     * to feed the card pager.
     */
    ArrayList<PackProvider> packProviderArrayList;
    public static CircleImageView cvProfImg, cvHProfImg;
    ProgressBar pvLoader, pvImageLoder;
    public static LinearLayout llIndiPack, llIndi, llComboPack, llCombo, llFreePack, llPackage, llTest, llOnline, llTrail, llcurr, llDownload;
    LinearLayout llNoConnection, llPaid, llSubscribe;
    Button btRetry, btClick;
    public static TextView tvTotalAmt, tvSubject1, tvComboAmt;
    TextView tvType, tvOnlineText, tvSubject, tvCurrPackege, tvRemainDays, tvRemainDays1;
    public static RecyclerView rvInSub;
    IndiSubAdapter indiSubAdapter;
    LayoutInflater inflater;
    SubjectAdapter subjectAdapter;
    com.rey.material.widget.Button btPayCombo, btPayIndi, btRenew1, btRenew2, btPayment;
    PackAdapter packAdapter;
    ImageView ivwHEdit;
    ListView lvNavigation;
    /**
     * Holds the ids chosen for purchase. Its size decides whether the pay button proceeds, and
     * each entry becomes a numbered test_id field in buySubjects.
     */
    public static ArrayList<String> subDataArrayList;
    View headerView;
    SharedPreferences.Editor editor;
    /**
     * Single store for session and profile data. Because it is static, every instance shares one
     * reference. Each request builds its POST fields from it at send time, and setData rewrites it
     * from every dashboard reply.
     */
    public static SharedPreferences indian_pref;
    public static ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Record which purchase page is open. indi and combo come from the llIndiPack and llComboPack
     * tiles, and indipackFree and combopackFree come from the renew dialog. onBackPressed clears
     * the first one that is set, checked in that order.
     */
    public static boolean indi = false, combo = false, combopackFree = false, indipackFree = false, kbcfree = false;
    NavigationDataAdapter adapter;
    ArrayList<NavigationProvider> navigationProviders;
    DrawerLayout drawerLayout;
    AlertDialog alert, alertDialog, alertDialog1;
    AlertDialog.Builder builder1, dialogBuilder, dialogBuilder1;
    /**
     * Copies of fields from the latest replies. status is written by both getIndiSubjects and
     * getCurrentPackage, so it reflects whichever of them answered last.
     */
    String order_status, subject_status, status, test_mode_button, test_mode_exp,remainDays;
    Toolbar toolbar;
    public static SwipeRefreshLayout swipeRefreshLayout;
    int count = 1, countIn;
    /**
     * This is true for two seconds after a first back press on the base screen. A second press
     * inside that window closes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    String message;
    View dialogView, dialogView1;
    Button btTrial;
    Timer timer;
    private int currentPage = 0;


    ViewPager viewPager;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Binds the views, fills the drawer menu, shows the cached profile at once and starts the
     * first dashboard request. The network reply later overwrites the same views through setData,
     * so stale cached values are visible only until it arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.tlToolbar);
        tvwSName =findViewById(R.id.tvSName);
        tvwSchoolName =findViewById(R.id.tvSchoolName);
        tvwClass =findViewById(R.id.tvClass);
        rvwSubjects =findViewById(R.id.rvSubjects);
        cvProfImg =findViewById(R.id.cvProfImg);
        pvLoader =findViewById(R.id.pvLoader);
        llNoConnection =findViewById(R.id.llNoConnection);
        btRetry =findViewById(R.id.btRetry);
        btClick =findViewById(R.id.btClick);
        llPaid =findViewById(R.id.llPaid);
        tvType =findViewById(R.id.tvType);
        rvInSub =findViewById(R.id.rvInSub);
        llIndi =findViewById(R.id.llIndi);
        llIndiPack = findViewById(R.id.llIndiPack);
        llComboPack = findViewById(R.id.llComboPack);
        llCombo = findViewById(R.id.llCombo);
        llFreePack = findViewById(R.id.llFreePack);
        llPackage = findViewById(R.id.llPackage);
        llTest = findViewById(R.id.llTest);
        llOnline = findViewById(R.id.llOnline);
        llcurr = findViewById(R.id.llcurr);
        llTrail = findViewById(R.id.llTrail);
        llDownload = findViewById(R.id.llDownload);
        tvTotalAmt = findViewById(R.id.tvTotalAmt);
        tvComboAmt = findViewById(R.id.tvComboAmt);
        tvOnlineText = findViewById(R.id.tvOnlineText);
        tvSubject = findViewById(R.id.tvSubject);
        tvSubject1 = findViewById(R.id.tvSubject1);
        tvRemainDays1 = findViewById(R.id.tvRemainDays);
        tvCurrPackege = findViewById(R.id.tvCurrPackege);
        btPayIndi =(com.rey.material.widget.Button)findViewById(R.id.btPayIndi);
        btPayCombo =(com.rey.material.widget.Button)findViewById(R.id.btPayCombo);
        viewPager = findViewById(R.id.viewPager);
        btRenew1 = (com.rey.material.widget.Button)findViewById(R.id.btRenew1);
        btRenew2 = (com.rey.material.widget.Button)findViewById(R.id.btRenew2);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        subjectProviders = new ArrayList<>();

        packProviderArrayList = new ArrayList<>();
        subjectProvidersIndi = new ArrayList<>();
        subDataArrayList = new ArrayList<>();
        // The preferences and editor are opened before fillRecycler because its getParams and
        // response handler read student_std, user_id and user_type1 and write through the editor.
        indian_pref = getSharedPreferences("indian_pref", MODE_PRIVATE);
        editor = indian_pref.edit();

        // The request is queued before the layout managers and the subject touch listener are set
        // up below. Volley delivers the reply on the main thread, so it is handled only after
        // onCreate has returned.
        fillRecycler();

        navigationProviders = new ArrayList<>();
        tvwHSName =findViewById(R.id.tvHSName);
        tvwHSchoolName =findViewById(R.id.tvHSchoolName);
        tvwHClass =findViewById(R.id.tvHClass) ;
        cvHProfImg =findViewById(R.id.cvHProfImg);
        ivwHEdit =findViewById(R.id.ivHEdit);
        lvNavigation =findViewById(R.id.lvNavigation);

        llSubscribe =findViewById(R.id.llSubscribe);



        adapter = new NavigationDataAdapter(HomeActivity.this,R.layout.layout_navigation_view_row);

        // The order of the six rows added next fixes the positions tested in the click listener: 0
        // profile, 1 about, 2 feedback, 3 help, 4 reset password, 5 log out.
        lvNavigation.setAdapter(adapter);
        adapter.add(new NavigationProvider("My Profile",R.drawable.profile));
        adapter.add(new NavigationProvider("About Us",R.drawable.aboutus));
        adapter.add(new NavigationProvider("Feedback",R.drawable.feedback));
        adapter.add(new NavigationProvider("Help",R.drawable.help));
        adapter.add(new NavigationProvider("Reset Password",R.drawable.change_pass));
        adapter.add(new NavigationProvider("Log Out",R.drawable.logout));

        lvNavigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Log.d("",String.valueOf(position));
                // Positions come straight from the order in which rows were added to the adapter.
                // Adding or reordering a row needs a matching change to these checks.
                if (position==0){
                    startActivity(new Intent(HomeActivity.this, UpdateProfileActivity.class));
                }

                if (position==1){
                    startActivity(new Intent(HomeActivity.this,AboutUsActivity.class));
                }
                if (position==2){
                    startActivity(new Intent(HomeActivity.this,FeedbackActivity.class));
                }
                if (position==3){
                    startActivity(new Intent(HomeActivity.this,HelpActivity.class));
                }
                if (position==4){
                    startActivity(new Intent(HomeActivity.this,ResetPasswordActivity.class));
                }
                if (position==5){
                    new Logout(HomeActivity.this).logout();
                }
            }
        });


        llSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this,SubscribeActivity.class));
            }
        });

        // Capitalize the first letter of each word of the user name
        String userName = indian_pref.getString("username", "");
        // Splitting on a single space keeps the empty pieces that doubled spaces produce, and the
        // isEmpty test passes them through unchanged. For example, "abc  def" splits into "abc",
        // "" and "def" and becomes "Abc  Def " with a trailing space.
        String[] words = userName.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String s : words)
        {
            String cap = s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
            sb.append(cap + " ");
        }

        tvwHSName.setText(sb.toString());
        // These are the values cached from an earlier reply. setData redraws the same labels once
        // the dashboard answers.
        tvwHSchoolName.setText(indian_pref.getString("school_name",null));
        tvwHClass.setText("Class "+indian_pref.getString("student_std",null));

        // The profile value is a file name appended to the upload folder address. A missing or
        // empty name falls back to the bundled user drawable, which also serves as the placeholder
        // while a remote image loads.
        if (indian_pref.getString("profile", null) != null && indian_pref.getString("profile", null).length() > 0) {
            Glide.with(HomeActivity.this).asBitmap().load("https://www.exam-app.example/upload/profile/" + indian_pref.getString("profile", null)).placeholder(R.drawable.user).into(cvHProfImg);
        } else {
            Glide.with(HomeActivity.this).asBitmap().load(R.drawable.user).into(cvHProfImg);
        }

        cvHProfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, UpdateProfileActivity.class));
            }
        });

        // The same capitalised name, school and class go to the second set of views so both stay
        // in step.
        tvwSName.setText(sb.toString());
        tvwSchoolName.setText(indian_pref.getString("school_name",null));
        tvwClass.setText("Class "+indian_pref.getString("student_std",null));

        if (indian_pref.getString("profile", null) != null && indian_pref.getString("profile", null).length() > 0) {
            Glide.with(HomeActivity.this).asBitmap().load("https://www.exam-app.example/upload/profile/" + indian_pref.getString("profile", null)).placeholder(R.drawable.user).into(cvProfImg);
        } else {
            Glide.with(HomeActivity.this).asBitmap().load(R.drawable.user).into(cvProfImg);
        }

        cvProfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, UpdateProfileActivity.class));
            }
        });

        // Disabling the drawer indicator hides the toggle's own icon, so the toolbar shows the
        // menu drawable set here. Taps on it are routed to the navigation click listener
        // registered near the end of onCreate rather than opening the drawer directly.
        drawerLayout=findViewById(R.id.activity_home);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.menu);

        // Opens the combo purchase page. Setting combo lets the toolbar arrow and back press undo
        // it, and the subject list is also requested through getIndiSubjects while only llCombo is
        // made visible.
        llComboPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.back);
                combo = true;
                getIndiSubjects();
                llCombo.setVisibility(View.VISIBLE);
                llIndi.setVisibility(View.GONE);
                llPackage.setVisibility(View.GONE);
                llOnline.setVisibility(View.GONE);
            }
        });

        llIndiPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the panels switch so that any back press from here
                // restores the offer panels.
                indi = true;
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.back);
                llIndi.setVisibility(View.VISIBLE);
                llCombo.setVisibility(View.GONE);
                llPackage.setVisibility(View.GONE);
                llOnline.setVisibility(View.GONE);

                getIndiSubjects();



            }
        });



        // Starting a trial needs confirmation. Only Yes calls setTrialMode, and
        // setCancelable(false) stops a tap outside the dialog from dismissing the choice.
        llFreePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder1 = new AlertDialog.Builder(HomeActivity.this);
                builder1.setMessage("Trial period is for 5 days. Are you sure you want to activate trial?")

                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setTrialMode();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                alert = builder1.create();
                alert.show();



            }
        });

        // Both renew buttons open the same renewPopup, which lets the student pick between the two
        // purchase pages.
        btRenew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renewPopup();
            }
        });

        btRenew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renewPopup();
            }
        });


        // A span count of 1 makes each GridLayoutManager a single-column list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(HomeActivity.this, 1);
        rvwSubjects.setLayoutManager(gridLayoutManager);
        rvwSubjects.setItemAnimator(new DefaultItemAnimator());

        final GridLayoutManager gridLayoutManager1 = new GridLayoutManager(HomeActivity.this, 1);
        rvInSub.setLayoutManager(gridLayoutManager1);
        rvInSub.setItemAnimator(new DefaultItemAnimator());

        // An empty selection only shows a toast. Otherwise the chosen ids are posted through
        // buySubjects and the payment screen opens at once, without waiting for that request,
        // using the amount text currently in tvTotalAmt.
        btPayIndi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("sssssssss", String.valueOf(subDataArrayList.size()));
                if(subDataArrayList.size()>0) {
                    buySubjects();
                    Intent intent = new Intent(HomeActivity.this, PaymentGatewayActivity.class);
                    intent.putExtra("amt", tvTotalAmt.getText().toString());
                    intent.putExtra("user_type", "single");
                    intent.putExtra("user_type1", "");
                    intent.putExtra("islogout", "");
                    intent.putExtra("dontclose", "");
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "Please select atleast one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The combo purchase always passes the fixed amount 300 and user_type normal, whatever the
        // screen shows.
        btPayCombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this,PaymentGatewayActivity.class);
                intent.putExtra("amt", "300");
                intent.putExtra("user_type", "normal");
                intent.putExtra("user_type1", "");
                intent.putExtra("islogout", "");
                intent.putExtra("dontclose", "");
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        btClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                // Opens the eBook page through an ACTION_VIEW intent, so the system picks the app
                // that handles the web address.
                Intent intent = new Intent("android.intent.action.VIEW",Uri.parse("https://www.ebook-site.example/eBook/"));
                startActivity(intent);
            }
        });


        // Shows the loader and hides the offline panel, then checks the connection again after
        // 3000 ms. Only a connected result calls fillRecycler; otherwise the offline panel returns
        // and the loader hides.
        btRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvLoader.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConnectionDetector cd = new ConnectionDetector(HomeActivity.this);
                        Boolean isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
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

        // The tapped position indexes subjectProviders directly. This holds because fillRecycler
        // builds the adapter from that same list, and any reordering would have to change both
        // together.
        rvwSubjects.addOnItemTouchListener(new SubjectAdapter.RecyclerTouchListener(HomeActivity.this, rvwSubjects, new SubjectAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                count++;
                SubjectProvider subject = subjectProviders.get(position);

                Intent intent = new Intent(HomeActivity.this, TestActivity.class);
                intent.putExtra("sub_id", subject.getId());
                intent.putExtra("sub_name", subject.getSub_name());
                intent.putExtra("sub_q_image", subject.getQ_image());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));




        // With the drawer indicator disabled, toolbar icon taps land here. While any purchase flag
        // is set, the tap behaves as back; otherwise it opens or closes the drawer from the start
        // edge.
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(indi==true){
                    onBackPressed();
                }
                else if (combo==true){
                    onBackPressed();
                }
                else if (indipackFree==true){
                    onBackPressed();
                }
                else if (combopackFree==true){
                    onBackPressed();
                }
                else {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            }
        });

    }

    /**
     * Multiplies by the screen density. For example, 2 dp on a screen with density 3.0 gives 6.0
     * pixels, and the fraction is kept as a float.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Posts student_std, user_id and user_type1 to the dashboard service and rebuilds the screen
     * from the reply. If order_status or test_mode_exp is passed, the test panel and the current
     * package show, and subject_status passed with a non-empty data array fills the subject list.
     * Otherwise the offer panels show and packageBefore is stored as true.
     */
    public void fillRecycler() {

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.exam-app.example/webservices/studentDashboard.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The list is emptied and the old adapter notified before parsing, so a reply that
                // fails to parse leaves an empty list rather than stale subjects.
                subjectProviders.clear();
                if (subjectAdapter != null) subjectAdapter.notifyDataSetChanged();

                try {
                    // setData runs first and caches user_details. If the reply lacks user_details
                    // or any of its fields, the JSONException skips all the panel logic below and
                    // lands in the catch block.
                    setData(response);
                    order_status = new JSONObject(response).getString("order_status");
                    subject_status = new JSONObject(response).getString("subject_status");
                    test_mode_button = new JSONObject(response).getString("test_mode_button");
                    test_mode_exp = new JSONObject(response).getString("test_mode_exp");
                    remainDays=new JSONObject(response).getString("days");
                    tvCurrPackege.setText("Current Package - "+new JSONObject(response).getString("package_display").toUpperCase());

                    // packageBefore is written as false on every reply and switched to true only
                    // in the no-order, no-trial branch. renewPopup and onBackPressed read it to
                    // decide which panels to restore.
                    editor.putString("exam_type",new JSONObject(response).getString("exam_type"));

                    editor.putString("packageBefore","false");
                    editor.commit();

                    // Both conditions can hold at once. Then both blocks run, getCurrentPackage is
                    // requested twice, and the trial banner from the second block stays visible.
                    if (order_status.equals("passed") || test_mode_exp.equals("passed")) {
                        if (order_status.equals("passed")) {
                            getCurrentPackage();

                            llTest.setVisibility(View.VISIBLE);
                            llPackage.setVisibility(View.GONE);
                            llOnline.setVisibility(View.GONE);
                            llcurr.setVisibility(View.VISIBLE);
                            llCombo.setVisibility(View.GONE);
                            llIndi.setVisibility(View.GONE);
                            pvLoader.setVisibility(View.GONE);
                        }
                        if (test_mode_exp.equals("passed")) {
                            getCurrentPackage();

                            llPackage.setVisibility(View.GONE);
                            llOnline.setVisibility(View.GONE);
                            llTest.setVisibility(View.VISIBLE);
                            llcurr.setVisibility(View.VISIBLE);
                            llCombo.setVisibility(View.GONE);
                            llIndi.setVisibility(View.GONE);
                            pvLoader.setVisibility(View.GONE);
                            llTrail.setVisibility(View.VISIBLE);
                             // The days value is parsed as an integer, and single digits get a
                             // leading zero. For example, 7 shows as 07 and 12 shows as 12.
                             if (Integer.parseInt(remainDays) < 10) {
                                 tvRemainDays1.setText("0" + remainDays);
                             } else {
                                 tvRemainDays1.setText(remainDays);
                             }

                            // Show the trial popup only once, right after the trial was started
                            if ("true".equals(indian_pref.getString("trail_start", null))) {
                                // Which popup appears depends on the stored user_type1. One
                                // specific value gets the 90-day layout, which prints the count
                                // without padding, and every other value gets the padded trial
                                // popup.
                                if (indian_pref.getString("user_type1", null).equals("elrolix") ) {
                                    showPopup90(remainDays);
                                }else {
                                    showPopup(remainDays);
                                }
                                // trail_start is reset right after the popup is shown, so it
                                // appears once per trial start. Later refreshes read false and
                                // skip it.
                                editor.putString("trail_start", "false");
                                editor.commit();

                            }
                        } else {
                            // Reached when only order_status passed, so a paid student never sees
                            // the trial banner.
                            llTrail.setVisibility(View.GONE);
                        }
                        if (subject_status.equals("passed")) {
                            tvSubject.setVisibility(View.GONE);

                            JSONArray sub = new JSONObject(response).getJSONArray("data");

                            // An empty data array takes the else branch, which shows the tvSubject
                            // message instead of a list.
                            if (sub != null && sub.length() > 0) {
                                for (int i = 0; i < sub.length(); i++) {
                                    JSONObject object = sub.getJSONObject(i);

                                    SubjectProvider subjectProvider = new SubjectProvider(object.getString("sub_id"), object.getString("sub_name"), object.getString("subject_images"), object.getString("subject_q_image"));

                                    subjectProviders.add(subjectProvider);

                                }
                                // A new adapter is built on every reply instead of reusing
                                // subjectAdapter. The notify call at the top of onResponse
                                // therefore only affects the previous adapter.
                                subjectAdapter = new SubjectAdapter(HomeActivity.this, subjectProviders);
                                rvwSubjects.setAdapter(subjectAdapter);
                                pvLoader.setVisibility(View.GONE);

                                String packageName = new JSONObject(response).getString("package_name");

                                String[] words = packageName.split(" ");
                                StringBuilder sb = new StringBuilder();
                                for (String s : words)
                                {
                                    // Each word of package_name is capitalised and then the whole
                                    // text upper-cased. For example, "gold plan" ends as "GOLD
                                    // PLAN " with the trailing space from the loop.
                                    String cap = s.substring(0, 1).toUpperCase() + s.substring(1);
                                    sb.append(cap + " ");
                                }

                                tvOnlineText.setText("CURRENT PACKAGE - "+sb.toString().toUpperCase());

                                Log.d("fjhgfjhgfghgjsjhfs", new JSONObject(response).getString("package_name"));
                                // Every branch that ends the subject handling calls
                                // setRefreshing(false), so the swipe spinner stops whichever way
                                // the reply is read.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            else {
                                swipeRefreshLayout.setRefreshing(false);
                                tvSubject.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            swipeRefreshLayout.setRefreshing(false);
                            tvSubject.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // This no-order, no-trial branch stores packageBefore as true, so later
                        // back presses and renew choices restore the offer panels rather than the
                        // test panel.
                        editor.putString("packageBefore","true");
                        editor.commit();
                        pvLoader.setVisibility(View.GONE);
                        tvSubject.setVisibility(View.VISIBLE);
                        llPackage.setVisibility(View.VISIBLE);
                        llOnline.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        getCurrentPackage();
                        llcurr.setVisibility(View.VISIBLE);
                        llTrail.setVisibility(View.GONE);
                        llIndi.setVisibility(View.GONE);
                        llCombo.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pvLoader.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // A network error only stops the swipe spinner. pvLoader and the panels keep their
            // current state.
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            // Volley calls getParams while it builds the request body, so the values are read from
            // the preferences at send time, after any earlier setData has updated them.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("student_std", indian_pref.getString("student_std", null));
                params.put("user_id", indian_pref.getString("user_id", null));

                params.put("user_type", indian_pref.getString("user_type1", null));
                Log.d("gjhfdgjh jhjkhgfjfhdgjh", params.toString());
                return params;
            }
        };

        VolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Posts the selected ids numbered from 1, plus their count. For example, ids 4 and 9 give
     * test_id_1=4, test_id_2=9 and data_count=2. The reply is only logged.
     */
    public void buySubjects() {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.exam-app.example/webservices/savesinglesubject.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("HomeActivity", response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < subDataArrayList.size(); i++) {
                    params.put("test_id_" + (i + 1), subDataArrayList.get(i));

                }
                params.put("user_id", indian_pref.getString("user_id", null));
                params.put("user_type", "single");
                params.put("data_count", String.valueOf(subDataArrayList.size()));
                return params;
            }
        };
        VolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Loads the purchasable subjects with their prices into rvInSub. Both tiles and the renew
     * dialog's first button call it, and each reply replaces the list.
     */
    public void getIndiSubjects() {

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.exam-app.example/webservices/indivisual.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The total is reset to 0.0 before parsing, so every load starts with nothing
                // priced, even when the reply then fails.
                subjectProvidersIndi.clear();
                tvTotalAmt.setText("0.0");
                try {
                    status = new JSONObject(response).getString("status");
                    // Any status other than passed leaves the list cleared and the visible views
                    // unchanged.
                    if (status.equals("passed")) {

                        if (new JSONObject(response).has("data")) {
                            JSONArray sub = new JSONObject(response).getJSONArray("data");

                            if (sub != null && sub.length() > 0) {
                                for (int i = 0; i < sub.length(); i++) {
                                    JSONObject object = sub.getJSONObject(i);

                                    // The six-argument constructor also carries mst_sub_price and
                                    // single, which the purchase list needs and the dashboard list
                                    // does not.
                                    SubjectProvider subjectProvider = new SubjectProvider(object.getString("sub_id"), object.getString("sub_name"), object.getString("subject_images"), object.getString("subject_q_image"), object.getString("mst_sub_price"), object.getString("single"));

                                    subjectProvidersIndi.add(subjectProvider);

                                }

                                // A fresh adapter is attached each time, and the empty message is
                                // hidden only when at least one subject arrived.
                                indiSubAdapter = new IndiSubAdapter(HomeActivity.this, subjectProvidersIndi);
                                rvInSub.setAdapter(indiSubAdapter);
                                tvSubject1.setVisibility(View.GONE);
                                rvInSub.setVisibility(View.VISIBLE);

                            }
                            else {
                                tvSubject1.setVisibility(View.VISIBLE);
                                rvInSub.setVisibility(View.GONE);

                            }
                        }
                        else {
                            tvSubject1.setVisibility(View.VISIBLE);
                            rvInSub.setVisibility(View.GONE);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("student_std", indian_pref.getString("student_std", null));
                params.put("user_id", indian_pref.getString("user_id", null));
                return params;
            }
        };

        VolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the student's packages and shows the inactive ones as swipeable cards in viewPager.
     * fillRecycler calls it on every branch that reaches the current package panel.
     */
    public void getCurrentPackage() {

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.exam-app.example/webservices/order_status.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("HomeActivitysdsds", response);
                packProviderArrayList.clear();
                try {
                    status = new JSONObject(response).getString("status");

                    if ( status.equals("passed")) {

                        JSONArray packageArray = new JSONObject(response).getJSONArray("data");

                        if (packageArray != null && packageArray.length() > 0) {
                            for (int i = 0; i < packageArray.length(); i++) {
                                JSONObject object = packageArray.getJSONObject(i);

                                // A provider is built for every entry, but only inactive ones are
                                // kept for the pager.
                                PackProvider packProvider = new PackProvider(object.getString("name"), object.getString("title1"), object.getString("title2"),object.getString("price"), object.getString("status"));

                                // Only packages not yet active are offered
                                if (object.getString("status").equals("inactive")) {
                                    packProviderArrayList.add(packProvider);
                                }
                            }
                            // Any non-empty data array hides the download panel, even when no
                            // entry is inactive and the pager is hidden as well.
                            llDownload.setVisibility(View.GONE);

                            Log.d("ddddddddddddddd", String.valueOf(packProviderArrayList.size()));
                            if ( packProviderArrayList.size()>0) {
                                // Card elevation is 2 dp converted through dpToPixels. The
                                // ShadowTransformer is tied to both the pager and the adapter, and
                                // scaling is enabled before it is installed.
                                CardFragmentPagerAdapter cardPagerAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(), dpToPixels(2, HomeActivity.this),packProviderArrayList);
                                ShadowTransformer shadowTransformer = new ShadowTransformer(viewPager, cardPagerAdapter);
                                shadowTransformer.enableScaling(true);
                                viewPager.setVisibility(View.VISIBLE);
                                viewPager.setAdapter(cardPagerAdapter);
                                viewPager.setPageTransformer(false, shadowTransformer);
                                // The pager opens on the second card. With a single card,
                                // ViewPager clamps the index to the last one, 0.
                                viewPager.setCurrentItem(1);
                            }else {
                                viewPager.setVisibility(View.GONE);
                            }
                        }
                        else {
                            // An empty data array hides the current package panel and shows
                            // llDownload in its place.
                            llcurr.setVisibility(View.GONE);
                            llDownload.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("student_std", indian_pref.getString("student_std", null));
                params.put("user_id", indian_pref.getString("user_id", null));

                Log.d("dddddddsdsdsddd", String.valueOf(params));
                return params;
            }
        };

        VolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Caches the thirteen user_details fields and the upper-cased package_display, commits them,
     * then redraws the name, school, class and photo in both view sets. Each getString throws on a
     * missing key before commit is reached, and the partly staged values stay in the shared editor
     * and go out with its next commit.
     */
    public void setData(String response) throws JSONException {

        editor.putString("user_id", new JSONObject(response).getJSONObject("user_details").getString("user_id"));
        editor.putString("login", new JSONObject(response).getJSONObject("user_details").getString("login"));
        editor.putString("school_name", new JSONObject(response).getJSONObject("user_details").getString("school_name"));
        editor.putString("student_std", new JSONObject(response).getJSONObject("user_details").getString("student_std"));
        editor.putString("username", new JSONObject(response).getJSONObject("user_details").getString("username"));
        editor.putString("address", new JSONObject(response).getJSONObject("user_details").getString("address"));
        editor.putString("city", new JSONObject(response).getJSONObject("user_details").getString("city"));
        editor.putString("state", new JSONObject(response).getJSONObject("user_details").getString("state"));
        editor.putString("pincode", new JSONObject(response).getJSONObject("user_details").getString("pincode"));
        editor.putString("phone", new JSONObject(response).getJSONObject("user_details").getString("phone"));
        editor.putString("email", new JSONObject(response).getJSONObject("user_details").getString("email"));
        editor.putString("profile", new JSONObject(response).getJSONObject("user_details").getString("profile"));
        editor.putString("user_type", new JSONObject(response).getJSONObject("user_details").getString("user_type"));
        editor.putString("display_type",new JSONObject(response).getString("package_display").toUpperCase());
        editor.commit();
        // The username just committed is read back, so the capitalisation below uses the value
        // from the server.
        String userName = indian_pref.getString("username", "");
        String[] words = userName.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String s : words)
        {
            String cap = s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
            sb.append(cap + " ");
        }

        // display_type was stored upper-cased above, so this label always shows capitals.
        tvType.setText("User Type : "+indian_pref.getString("display_type",null));

        tvwHSName.setText(sb.toString());
        tvwHSchoolName.setText(indian_pref.getString("school_name",null));
        tvwHClass.setText("Class "+indian_pref.getString("student_std",null));
        // Glide is given the application context here instead of the activity, so these loads are
        // not bound to this screen's lifecycle.
        if (indian_pref.getString("profile", null) != null && indian_pref.getString("profile", null).length() > 0) {
            Glide.with(getApplicationContext()).asBitmap().load("https://www.exam-app.example/upload/profile/" + indian_pref.getString("profile", null)).placeholder(R.drawable.user).into(cvHProfImg);
        } else {
            Glide.with(getApplicationContext()).asBitmap().load(R.drawable.user).into(cvHProfImg);
        }

        // setOnClickListener replaces the listener set in onCreate, so repeated replies never
        // stack handlers.
        cvHProfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, UpdateProfileActivity.class));
            }
        });

        tvwSName.setText(sb.toString());
        tvwSchoolName.setText(indian_pref.getString("school_name",null));
        tvwClass.setText("Class "+indian_pref.getString("student_std",null));

        if (indian_pref.getString("profile", null) != null && indian_pref.getString("profile", null).length() > 0) {
            Glide.with(getApplicationContext()).asBitmap().load("https://www.exam-app.example/upload/profile/" + indian_pref.getString("profile", null)).placeholder(R.drawable.user).into(cvProfImg);
        } else {
            Glide.with(getApplicationContext()).asBitmap().load(R.drawable.user).into(cvProfImg);
        }

        cvProfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, UpdateProfileActivity.class));
            }
        });

    }

    /**
     * Asks the service to start trial mode, sending user_type rather than the user_type1 that
     * fillRecycler sends. The server's msg is shown either way.
     */
    public void setTrialMode() {

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, "https://www.exam-app.example/webservices/testModeOn.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String status = new JSONObject(response).getString("status");
                    if (status.equals("passed")) {
                        Toast.makeText(getApplicationContext(), new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                        // trail_start is stored as true before fillRecycler runs, so the refreshed
                        // dashboard shows the trial popup exactly once.
                        editor.putString("trail_start", "true");
                        editor.commit();
                        fillRecycler();

                    } else {
                        Toast.makeText(getApplicationContext(), new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", indian_pref.getString("user_id", null));
                params.put("user_type", indian_pref.getString("user_type", null));
                return params;
            }
        };

        VolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the trial popup with the padded day count. Close and start only dismiss it, while
     * purchase dismisses it and opens renewPopup. The dialog is kept in the shared alertDialog
     * field that these handlers dismiss.
     */
    public void showPopup(String remainDays){

        dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        inflater = this.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.layout_trial_popup, null);
        tvRemainDays = dialogView.findViewById(R.id.tvRemainDays);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        Button btPurchase = dialogView.findViewById(R.id.btPurchase);
        Button btStart = dialogView.findViewById(R.id.btStart);

        if(Integer.parseInt(remainDays)<10){
            tvRemainDays .setText("0"+remainDays);
        }
        else {
            tvRemainDays .setText(remainDays);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss must come first because renewPopup reassigns alertDialog, and after
                // that this handler could no longer reach the trial dialog.
                alertDialog.dismiss();
                renewPopup();
            }
        });
        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Same flow as showPopup but with the 90-day layout and its own text view, and the day count
     * is shown exactly as received.
     */
    public void showPopup90(String remainDays){

        dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        inflater = this.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.layout_90_days_popup, null);
        TextView tvRemindays = dialogView.findViewById(R.id.tvRemainDays);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        Button btPurchase = dialogView.findViewById(R.id.btPurchase);
        Button btStart = dialogView.findViewById(R.id.btStart);

        tvRemindays .setText(remainDays);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                renewPopup();
            }
        });
        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Offers the two purchase pages in a dialog stored in alertDialog, replacing any earlier
     * dialog reference. Each choice dismisses it, sets the back arrow and a flag, and then
     * switches panels.
     */
    public void renewPopup(){
        dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
        inflater = this.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.layout_renew_popup, null);
        tvRemainDays = dialogView.findViewById(R.id.tvRemainDays);
        LinearLayout btIndi = dialogView.findViewById(R.id.btIndi);
        LinearLayout btCombo = dialogView.findViewById(R.id.btCombo);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);

        // Requests the subject list and sets indipackFree. With packageBefore false the test panel
        // gives way to the purchase page; otherwise the offer panels are hidden first. The
        // preference is present once fillRecycler has parsed a reply.
        btIndi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.back);
                getIndiSubjects();
                indipackFree = true;
                if (indian_pref.getString("packageBefore", null).equals("false")) {
                    llTest.setVisibility(View.GONE);
                    llcurr.setVisibility(View.VISIBLE);
                    llIndi.setVisibility(View.VISIBLE);
                    llCombo.setVisibility(View.GONE);
                } else {
                    llPackage.setVisibility(View.GONE);
                    llOnline.setVisibility(View.GONE);
                    llTest.setVisibility(View.GONE);
                    llCombo.setVisibility(View.GONE);
                    llcurr.setVisibility(View.VISIBLE);
                    llIndi.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirrors the first choice for the combo page. It sets combopackFree and makes no request,
        // since the combo page shows a fixed offer.
        btCombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.back);
                combopackFree =true;
                if (indian_pref.getString("packageBefore", null).equals("false")) {
                    llTest.setVisibility(View.GONE);
                    llcurr.setVisibility(View.VISIBLE);
                    llCombo.setVisibility(View.VISIBLE);
                    llIndi.setVisibility(View.GONE);
                } else {
                    llPackage.setVisibility(View.GONE);
                    llOnline.setVisibility(View.GONE);
                    llTest.setVisibility(View.GONE);
                    llCombo.setVisibility(View.VISIBLE);
                    llcurr.setVisibility(View.VISIBLE);
                    llIndi.setVisibility(View.GONE);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);

        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * syncState runs after the activity's state is restored, so the toggle matches whether the
     * drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Undoes the open purchase page, checking indi, combo, indipackFree and then combopackFree,
     * and clears only the first flag found set. When none is set, it pops the fragment back stack
     * or applies the double-press exit.
     */
    @Override
    public void onBackPressed() {
        Log.d("dddddd", String.valueOf(indi));
        if(indi==true){
            indi = false;
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.menu);
            llPackage.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.VISIBLE);
            llIndi.setVisibility(View.GONE);
            llCombo.setVisibility(View.GONE);

        }
        else if (combo==true){
            combo = false;
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.menu);
            llPackage.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.VISIBLE);
            llCombo.setVisibility(View.GONE);
            llIndi.setVisibility(View.GONE);
        }
        else if (indipackFree==true){
            indipackFree = false;
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.menu);

            // packageBefore false means the student has an order or trial, so the test panel comes
            // back; otherwise the offer panels return.
            if (indian_pref.getString("packageBefore", null).equals("false")) {
                llTest.setVisibility(View.VISIBLE);
                llcurr.setVisibility(View.VISIBLE);
                llIndi.setVisibility(View.GONE);
                llCombo.setVisibility(View.GONE);
            } else {
               llPackage.setVisibility(View.VISIBLE);
               llcurr.setVisibility(View.VISIBLE);
               llOnline.setVisibility(View.VISIBLE);
               llIndi.setVisibility(View.GONE);
               llCombo.setVisibility(View.GONE);
               llTest.setVisibility(View.GONE);
            }

        }
        else if (combopackFree==true){
            combopackFree = false;
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.menu);

            if (indian_pref.getString("packageBefore", null).equals("false")) {
                llTest.setVisibility(View.VISIBLE);
                llcurr.setVisibility(View.VISIBLE);
                llCombo.setVisibility(View.GONE);
                llIndi.setVisibility(View.GONE);
            } else {
                llPackage.setVisibility(View.VISIBLE);
                llcurr.setVisibility(View.VISIBLE);
                llOnline.setVisibility(View.VISIBLE);
                llIndi.setVisibility(View.GONE);
                llCombo.setVisibility(View.GONE);
                llTest.setVisibility(View.GONE);
            }
        }

        else {
            // Fragments on the back stack are popped one per press before the exit check is
            // reached.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }else {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

                // The flag is reset after 2000 ms, so a second press must come within two seconds
                // to close the screen.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            }
        }

    }

    /**
     * The dashboard is requested again on every resume, so changes made in other screens show up
     * when the student returns. On first launch this follows the call in onCreate, so two requests
     * go out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("resume","resume");


        ConnectionDetector cd = new ConnectionDetector(HomeActivity.this);
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.menu);

            fillRecycler();
        } else {
            // When offline, the loader and the subject list are hidden. Unlike onRefresh, the
            // offline panel is not shown here.
            pvLoader.setVisibility(View.GONE);
            rvwSubjects.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loader, waits 3000 ms and then checks the connection. If connected, it resets the
     * toolbar icon and calls fillRecycler; otherwise it stops the spinner and shows the offline
     * panel in place of the subject list.
     */
    @Override
    public void onRefresh() {
        pvLoader.setVisibility(View.VISIBLE);
        llNoConnection.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectionDetector cd = new ConnectionDetector(HomeActivity.this);
                Boolean isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    llNoConnection.setVisibility(View.GONE);
                    actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                    toolbar.setNavigationIcon(R.drawable.menu);

                    fillRecycler();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    pvLoader.setVisibility(View.GONE);
                    llNoConnection.setVisibility(View.VISIBLE);
                    rvwSubjects.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }
}

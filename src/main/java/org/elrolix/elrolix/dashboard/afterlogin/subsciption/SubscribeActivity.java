/*
 * Shows a subscription screen with a toolbar and two swipeable tab pages: one is built from
 * FreeTrailFragment and the other from PaidFragmant. onCreate sets the toolbar as the action bar
 * and inflates a custom tab view into the tab container. It then gives the ViewPager a
 * FragmentPagerItemAdapter and binds the SmartTabLayout to that pager, so the tabs appear in the
 * order the pages are added. The toolbar's up arrow and the device back key both use the default
 * back handling.
 */
package org.elrolix.elrolix.dashboard.afterlogin.subsciption;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.elrolix.elrolix.R;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.FreeTrailFragment;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.PaidFragmant;

public class SubscribeActivity extends AppCompatActivity {
    ViewGroup tab;
    Toolbar toolbar;


    ViewPager vpHome;
    SmartTabLayout viewPagerTab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);

        //Setting Toolbar
        toolbar = findViewById(R.id.tlToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() refers to the toolbar only because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setTitle("Subscription");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        toolbar.setTitleTextColor(Color.BLACK);

        //customize tab
        tab = findViewById(R.id.tab);
        // Passing false for attachToRoot lets the tab container supply layout params without
        // adding the view; the addView call below then attaches it once.
        View customTabView = LayoutInflater.from(this).inflate(R.layout.demo_custom_tab_icon_and_text, tab, false);
        tab.addView(customTabView);

        //Setting viewpager
        viewPagerTab = findViewById(R.id.viewpagertab);
        vpHome = findViewById(R.id.vpHome);

        final FragmentPagerItems pages = new FragmentPagerItems(this);
        // Page order sets tab order: index 0 is the trial page and index 1 is the paid page.
        pages.add(FragmentPagerItem.of("Free Trail (Standard)", FreeTrailFragment.class));
        pages.add(FragmentPagerItem.of("Paid (Premium)", PaidFragmant.class));
        vpHome.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages));
        // The tab strip builds one tab per adapter page, so this must run after the adapter is set
        // on the pager.
        viewPagerTab.setViewPager(vpHome);
    }
    @Override
    public boolean onSupportNavigateUp() {     //This returns back Button to go back to previous view and finish current view
        // Up navigation is routed through the normal back behaviour; returning true tells the
        // framework it has been handled.
        super.onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
}

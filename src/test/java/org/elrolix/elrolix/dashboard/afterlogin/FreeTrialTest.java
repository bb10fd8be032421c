package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.FreeTrailFragment;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.PaidFragmant;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    static void subscription(AppDriver app) {
        // the menu icon's openDrawer animates, and Robolectric draws no frames: open it at once
        ((DrawerLayout) app.find("activity_home")).openDrawer(GravityCompat.START, false);
        app.click("llSubscribe");
        app.waitForActivity(SubscribeActivity.class);
    }

    static boolean button(AppDriver app, Class<? extends androidx.fragment.app.Fragment> tab) {
        app.waitFor("the subscription state", () -> Home.inFragment(app, tab, "btSubscribe").isShown());
        return Home.inFragment(app, tab, "btSubscribe").isEnabled();
    }

    private static void showsTrialSubjects(AppDriver app) {
        app.waitFor("the trial popup", () -> AppDriver.dialog() != null && app.screen().contains("Days left"));
        assertEquals("5", app.text("tvRemainDays"));
        app.click("ivClose");
        app.waitFor("the trial subjects", () -> ((RecyclerView) app.find("rvSubjects")).getAdapter() != null
                && ((RecyclerView) app.find("rvSubjects")).getAdapter().getItemCount() == 3);
        assertEquals("05", app.text("tvRemainDays"));
        assertEquals("Current Package - FREE TRIAL", app.text("tvCurrPackege"));
    }

    @Test
    public void theDashboardFreePackStartsTheTrialAndShowsItsPopupOnce() throws Exception {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitFor("the packages", () -> Home.shown(app, "llFreePack"));
        app.click("llFreePack");
        assertTrue(app.screen().contains("Trial period is for 5 days"));
        Home.yes(app);
        app.waitForText("Free trial activated for 5 days");
        showsTrialSubjects(app);
        Home.pull(app);
        app.waitFor("the refresh", () -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.find("swipe_refresh_layout")).isRefreshing());
        assertNull(app.screen(), AppDriver.dialog());
    }

    @Test
    public void theSubscriptionTrialTabStartsTheTrialOnce() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        subscription(app);
        assertTrue(button(app, FreeTrailFragment.class));
        Home.inFragment(app, FreeTrailFragment.class, "btSubscribe").performClick();
        app.settle();
        Home.yes(app);
        app.waitForActivity(HomeActivity.class);
        assertEquals("Free trial activated for 5 days", AppDriver.toast());
        showsTrialSubjects(app);
        subscription(app);
        assertFalse(button(app, FreeTrailFragment.class));
        assertTrue(button(app, PaidFragmant.class));
    }

    @Test
    public void anExpiredTrialOpensNoSubjectsAndCannotStartAgain() {
        String sixDaysAgo = LocalDateTime.now().minusDays(6).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        webService.server.seedTrial("1", sixDaysAgo);
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitFor("the packages", () -> Home.shown(app, "llFreePack"));
        assertTrue(Home.shown(app, "tvSubject"));
        assertFalse(Home.shown(app, "llTrail"));
        assertEquals("Current Package - NO PACKAGE", app.text("tvCurrPackege"));
        app.click("llFreePack");
        Home.yes(app);
        app.waitForText("Free trial has already been used");
        assertFalse(Home.shown(app, "llTest"));

        subscription(app);
        assertTrue(button(app, FreeTrailFragment.class));
        Home.inFragment(app, FreeTrailFragment.class, "btSubscribe").performClick();
        app.settle();
        org.robolectric.shadows.ShadowToast.reset();
        Home.yes(app);
        app.waitForText("Free trial has already been used");
        assertTrue(app.activity() instanceof SubscribeActivity);

        webService.server.seedPaidOrder("1", "2");
        app.back();
        subscription(app);
        assertFalse(button(app, FreeTrailFragment.class));
        assertFalse(button(app, PaidFragmant.class));
    }
}

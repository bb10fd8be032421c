/*
 * Covers the five-day free trial from its two starting points: the dashboard's free pack card and
 * the trial tab of the subscription screen. It also covers a trial that began six days ago.
 * showsTrialSubjects checks the state after a start: the days-left popup, the three trial subjects
 * and the current package label. The Home helpers sign in, open the subscription screen and read
 * each tab's Subscribe button once its state has arrived.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.FreeTrailFragment;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.PaidFragmant;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * While the popup is up, tvRemainDays reads "5". Once it is closed with ivClose and the three
     * trial subjects load, the dashboard view of that id reads "05".
     */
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
        AppDriver app = Home.asha();
        // button1 is the positive button of the confirmation dialog that explains the trial
        // length.
        app.click("llFreePack");
        assertTrue(app.screen().contains("Trial period is for 5 days"));
        app.click("button1");
        app.waitForText("Free trial activated for 5 days");
        showsTrialSubjects(app);
        // A pull to refresh reloads the dashboard; once the spinner stops, no dialog must be up,
        // so the popup shows only once.
        Home.pull(app);
        app.waitFor("the refresh", () -> !((SwipeRefreshLayout) app.find("swipe_refresh_layout")).isRefreshing());
        assertNull(app.screen(), AppDriver.dialog());
    }

    @Test
    public void theSubscriptionTrialTabStartsTheTrialOnce() {
        AppDriver app = Home.asha();
        Home.subscription(app);
        // Before any trial, the trial tab's Subscribe button is enabled.
        assertTrue(Home.tab(app, FreeTrailFragment.class).isEnabled());
        Home.tab(app, FreeTrailFragment.class).performClick();
        app.click("button1");
        // Starting from the tab leaves SubscribeActivity for HomeActivity, where the same popup
        // and subjects follow.
        app.waitForActivity(HomeActivity.class);
        assertEquals("Free trial activated for 5 days", AppDriver.toast());
        showsTrialSubjects(app);
        Home.subscription(app);
        // Once the trial is used, its tab is disabled and only the paid tab stays enabled.
        assertFalse(Home.tab(app, FreeTrailFragment.class).isEnabled());
        assertTrue(Home.tab(app, PaidFragmant.class).isEnabled());
    }

    @Test
    public void anExpiredTrialOpensNoSubjectsAndCannotStartAgain() {
        // The start time is six days back, in the server's date-time pattern, so the five-day
        // trial has already run out.
        String sixDaysAgo = LocalDateTime.now().minusDays(6).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        webService.server.seedTrial("1", sixDaysAgo);
        AppDriver app = Home.asha();
        // An expired trial shows tvSubject but not the trial panel llTrail, and the package reads
        // NO PACKAGE.
        assertTrue(Home.shown(app, "tvSubject"));
        assertFalse(Home.shown(app, "llTrail"));
        assertEquals("Current Package - NO PACKAGE", app.text("tvCurrPackege"));
        app.click("llFreePack");
        app.click("button1");
        app.waitForText("Free trial has already been used");
        // The refused start opens no test panel.
        assertFalse(Home.shown(app, "llTest"));

        Home.subscription(app);
        // The tab stays enabled even though the trial is spent; the refusal only comes after
        // confirming.
        assertTrue(Home.tab(app, FreeTrailFragment.class).isEnabled());
        Home.tab(app, FreeTrailFragment.class).performClick();
        // The toast record is cleared so the wait below matches the second refusal, not the first.
        ShadowToast.reset();
        app.click("button1");
        app.waitForText("Free trial has already been used");
        // A refusal keeps the user on SubscribeActivity.
        assertTrue(app.activity() instanceof SubscribeActivity);

        // With a paid order seeded for user 1, the reopened subscription screen disables both
        // tabs.
        webService.server.seedPaidOrder("1", "2");
        app.back();
        Home.subscription(app);
        assertFalse(Home.tab(app, FreeTrailFragment.class).isEnabled());
        assertFalse(Home.tab(app, PaidFragmant.class).isEnabled());
    }
}

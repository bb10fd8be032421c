/*
 * Robolectric tests for what signed-in users see around tests: a student's per-subject test list,
 * and the KBC user's dashboard with its header, drawer, contest packages and pay card. Server
 * state is seeded through webService.server before sign-in. The time helpers at, pick, realTime
 * and waitForClock are shared with QuestionsActivityTest. The paid-contest tests follow the
 * countdown until it opens the contest by itself, run a submission through to the score and
 * answers screens, and check that both the countdown and the questions clock stop once their
 * screens are left.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.elrolix.elrolix.dashboard.afterlogin.QuestionsActivityTest.at;
import static org.elrolix.elrolix.dashboard.afterlogin.QuestionsActivityTest.pick;
import static org.elrolix.elrolix.dashboard.afterlogin.QuestionsActivityTest.realTime;
import static org.elrolix.elrolix.dashboard.afterlogin.QuestionsActivityTest.waitForClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * String.valueOf turns a null title into "null" instead of throwing, so a missing title shows
     * up as a failed comparison.
     */
    static String title(AppDriver app) {
        return String.valueOf(((AppCompatActivity) app.activity()).getSupportActionBar().getTitle());
    }

    @Test
    public void aSubjectListsItsTestsOrTheNoDataMessageAndATestTapOpensIt() {
        webService.server.seedTrial("1", at(0));
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitForText("English");
        // Subject rows are zero-based: row 2 has no tests and row 0 has two, so one test covers
        // both the empty message and the filled list.
        app.tapRow("rvSubjects", 2);
        app.waitFor("the no-data message", () -> app.find("tvDataMessage").isShown());
        assertEquals("English", title(app));
        // An empty RecyclerView has no child views, which confirms that the message is not drawn
        // over leftover rows.
        assertEquals(0, ((RecyclerView) app.find("rvTests")).getChildCount());
        app.back();
        app.tapRow("rvSubjects", 0);
        app.waitForText("Geometry");
        assertEquals("Mathematics", title(app));
        // app.screen() dumps the visible views one per line, indented by two spaces, so this
        // substring proves that both tests appear in order with their durations.
        assertTrue(app.screen(), app.screen().contains("tvTestName: Algebra Basics\n  tvTestTime: 10 min\n  tvTestName: Geometry\n  tvTestTime: 15 min\n"));
        assertFalse(app.find("tvDataMessage").isShown());
        // Row 1 is the second test; the questions screen takes its action-bar title from the
        // tapped test.
        app.tapRow("rvTests", 1);
        app.waitForText("How many sides does a hexagon have?");
        assertTrue(app.activity() instanceof QuestionsActivity);
        assertEquals("Geometry", title(app));
    }

    @Test
    public void aKbcUserSeesHeaderDrawerPackagesAndThePayCardWhileUnpaid() {
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        app.waitFor("the pay card", () -> app.find("llPay").isShown());
        assertTrue(app.activity() instanceof TestActivity);
        // Joining four texts with "|" lets one assertion cover the header and the drawer header;
        // the two name fields are trimmed because their text may carry padding.
        assertEquals("Ravi Kumar|Sunrise Public School|Class 8|Ravi Kumar", app.text("tvHSName").trim() + "|"
                + app.text("tvHSchoolName") + "|" + app.text("tvHClass") + "|" + app.text("tvSName").trim());
        app.waitForText("tvPackName: NATIONAL QUIZ CONTEST");
        assertFalse("subject packs are for students", app.screen().contains("COMBO PACK APP"));
        assertTrue(app.find("btMake").isShown());
        // Before payment, neither the test list nor the countdown is shown.
        assertFalse(app.find("rvTests").isShown() || app.find("tvTimer").isShown());
        app.tapNavIcon();
        assertTrue(((DrawerLayout) app.find("activity_test")).isDrawerOpen(GravityCompat.START));
        // (?s) lets "." match newlines, so the pattern finds the drawer header and then the first
        // two drawer rows next to each other anywhere in the dump.
        assertTrue(app.screen(), app.screen().matches("(?s).*tvHSName: Ravi Kumar.*tvName1: My Profile\n  tvName1: About Us\n.*"));
        assertEquals(6, ((ListView) app.find("lvNavigation")).getCount());
    }

    @Test
    public void oncePaidTheCountdownRunsToTheStartThenTheContestOpensAndDashboardReturnsHere() throws Exception {
        webService.server.seedPaidOrder("2", "National Quiz contest");
        // Paying while no schedule is set shows that, without contest times, neither the pay card
        // nor the timer appears.
        webService.server.setKbcSchedule(null, null);
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        app.waitForText("National Quiz Contest");
        assertFalse(app.find("llPay").isShown() || app.find("tvTimer").isShown());
        // The new schedule only reaches the screen on refresh; the countdown then reads between
        // one and four seconds, which is consistent with a start set by at(4).
        webService.server.setKbcSchedule(at(4), at(600));
        ((TestActivity) app.activity()).onRefresh();             // the user pulls to refresh
        app.waitFor("the countdown", () -> app.find("tvTimer").isShown());
        assertTrue(app.text("tvTimer"), app.text("tvTimer").matches("00:00:0[1-4]"));
        long end = System.currentTimeMillis() + 20000;          // a tight loop, so no second of the countdown is missed
        // Settles the looper every two milliseconds for up to twenty seconds of wall time, so the
        // switch to QuestionsActivity when the countdown reaches zero is seen; on timeout the
        // screen dump becomes the failure message.
        while (!(app.activity() instanceof QuestionsActivity)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(app.screen());
            app.settle();
            Thread.sleep(2);
        }
        app.waitForText("What is the capital of India?");
        assertEquals("KBC", title(app));
        waitForClock(app);
        assertTrue(app.find("tvTime").isShown());
        pick(app, 0, "rdo2");
        app.click("llNext").click("llNext").click("llFinish");
        app.waitForActivity(ScoreActivity.class);
        Map<String, String> r = webService.server.results().get(0);
        // One point is scored: the first question was answered with option 2, and the two skipped
        // questions are stored as 0.
        assertEquals("kbc kbc 1 9001=2 9002=0 9003=0", r.get("test_id") + " " + r.get("user_type") + " " + r.get("score") + " " + r.get("answers"));
        app.click("btCorrect");
        app.waitForActivity(AnswersActivity.class);
        // From the answers screen, the dashboard button returns to TestActivity rather than
        // HomeActivity, and the timer stays hidden once the start time has passed.
        app.click("btDashboard");
        app.waitForText("National Quiz Contest");
        assertTrue(app.activity() instanceof TestActivity);
        assertFalse(app.find("tvTimer").isShown());
    }

    @Test
    public void aTestTappedOnTheKbcListOpensWithTheContestTimes() {
        webService.server.seedPaidOrder("2", "National Quiz contest"); // the seed contest starts in 60 and ends in 90 minutes
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        app.waitFor("the countdown", () -> app.find("tvTimer").isShown());
        app.waitForText("National Quiz Contest");
        app.tapRow("rvTests", 0);
        // The questions clock counts down to the contest end, about ninety minutes away, so it
        // reads 01:29 or 01:30 depending on how many seconds have passed.
        app.waitFor("the time to the contest's end", () -> app.activity() instanceof QuestionsActivity && app.find("tvTime").isShown()
                && app.text("tvTime").matches("01:(29|30):\\d\\d"));
        app.waitForText("No Questions Available");                     // the contest has not started yet
        QuestionsActivity contest = (QuestionsActivity) app.activity();
        app.back();
        app.waitForActivity(TestActivity.class);
        // The contest clock is read after its screen is left, and then the countdown must tick
        // again, which shows that it resumes when TestActivity returns.
        String clock = contest.tvTime.getText().toString();
        TestActivity list = (TestActivity) app.activity();
        String countdown = list.tvTimer.getText().toString();
        app.waitFor("the countdown to run again", () -> !list.tvTimer.getText().toString().equals(countdown));
        app.drawerRow(5);                                              // log out
        app.waitForActivity(LoginActivity.class);
        String last = list.tvTimer.getText().toString();
        // After logout both activities are gone from view; letting 2.5 seconds of real time pass
        // without either text changing shows that each timer stops with its screen.
        realTime(app, 2500);
        assertEquals("the contest clock stops with its screen", clock, contest.tvTime.getText().toString());
        assertEquals("the countdown stops with its screen", last, list.tvTimer.getText().toString());
    }
}

/*
 * Takes a ten-minute exam as a trial user: from the subject and test lists, through the question
 * pager, to the score card and the answer review. It also checks the answers the server stores.
 * The static helpers reach into RecyclerView rows by id name, read which nav buttons are shown,
 * and wait on the exam clock, which runs on real timers. Tests that must reach the end of the time
 * set QuestionsActivity's remaintime directly. Other tests cover the exit dialog, a failed
 * question fetch with a retry, and an answer send held until the network returns.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.helper.RingProgressBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestionsActivityTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * Now plus the given seconds, in the server's date-time pattern; at(0) seeds a trial that
     * starts at once.
     */
    static String at(int seconds) {
        return LocalDateTime.now().plusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Row {@code pos} of a RecyclerView, scrolled into place. */
    static View row(AppDriver app, String list, int pos) {
        RecyclerView rv = (RecyclerView) app.find(list);
        rv.scrollToPosition(pos);
        // Scrolling only asks for the position; the short idle lets the layout pass create its
        // holder. A null holder fails with the screen text.
        app.idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        if (h == null) throw new AssertionError("no row " + pos + " in " + list + "\n" + app.screen());
        return h.itemView;
    }

    static View in(View row, String idName) {
        // Resolves an id name to the app's resource id at run time, so callers pass names as
        // strings.
        return row.findViewById(AppDriver.context().getResources().getIdentifier(idName, "id", AppDriver.context().getPackageName()));
    }

    static String text(View row, String idName) {
        // Trimmed, so leading or trailing spaces in the shown text do not affect comparisons.
        return ((TextView) in(row, idName)).getText().toString().trim();
    }

    /** Taps a view (an option's row or its radio button) of question {@code pos}. */
    static void pick(AppDriver app, int pos, String idName) {
        in(row(app, "rvQuestions", pos), idName).performClick();
        app.settle();
    }

    static String buttons(AppDriver app) {
        StringBuilder s = new StringBuilder();
        // Lists the shown nav buttons in a fixed order, space-separated, e.g. "llPrev llNext" on a
        // middle question or "llNext" on the first.
        for (String id : new String[]{"llPrev", "llNext", "llFinish"}) if (app.find(id).isShown()) s.append(id).append(' ');
        return s.toString().trim();
    }

    /** Waits for the first tick of the exam clock (10 minutes, shown as "10:0" until then). */
    static String waitForClock(AppDriver app) {
        // 09:00 to 09:59 appear only after the first tick, so once this matches, the questions are
        // loaded and the clock is running.
        app.waitFor("the exam clock", () -> app.text("tvRemainTime").matches("09:[0-5][0-9]"));
        return app.text("tvRemainTime");
    }

    /** Signs asha in on a trial and opens a test of a subject, both named and at their rows. */
    AppDriver openOnATrial(String subject, int subjectRow, String test, int testRow) {
        // A trial for user 1 starting now lets the subjects open without a paid package.
        webService.server.seedTrial("1", at(0));
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitForText(subject);
        app.tapRow("rvSubjects", subjectRow);
        app.waitForText(test);
        app.tapRow("rvTests", testRow);
        waitForClock(app);
        return app;
    }

    AppDriver openAlgebraOnATrial() {
        return openOnATrial("Mathematics", 0, "Algebra Basics", 0);
    }

    /** Lets the app run for the given real time (its clocks are timers). */
    static void realTime(AppDriver app, long millis) {
        // end is a wall-clock deadline; polling until it passes lets the app's timers run for that
        // much real time.
        long end = System.currentTimeMillis() + millis;
        app.waitFor(millis + " ms", () -> System.currentTimeMillis() > end);
    }

    static void answerDialog(AppDriver app, int which) {
        // The exit dialog must be on screen with its question; which is a DialogInterface button
        // constant such as BUTTON_POSITIVE.
        AlertDialog d = (AlertDialog) AppDriver.dialog();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to Exit Exam?"));
        d.getButton(which).performClick();
        app.settle();
    }

    @Test
    public void aTrialUserTakesATestAndSeesTheScoreCardAndTheReview() {
        AppDriver app = openAlgebraOnATrial();
        String left = app.text("tvRemainTime");
        assertEquals("llNext", buttons(app));
        assertTrue(app.screen().contains("What is 2 + 3?"));
        pick(app, 0, "llr2");                                  // right, by its row
        assertTrue(((RadioButton) in(row(app, "rvQuestions", 0), "rdo2")).isChecked());
        app.click("llNext");
        assertEquals("llPrev llNext", buttons(app));
        assertTrue(app.screen().contains("Solve for x") && !app.screen().contains("What is 2 + 3?"));
        pick(app, 1, "rdo1");                                  // wrong, by its radio button
        app.click("llNext").click("llNext");                   // question 3 left blank
        pick(app, 3, "rdo4");                                  // right
        app.click("llNext");
        assertEquals("llPrev llFinish", buttons(app));
        View q5 = row(app, "rvQuestions", 4);
        assertTrue(in(q5, "ivImg1").isShown() && in(q5, "tvClick1").isShown() && !in(q5, "tvans1").isShown());
        pick(app, 4, "llr1");                                  // right, an image option
        app.click("llPrev");
        assertEquals("llPrev llNext", buttons(app));
        assertTrue(((RadioButton) in(row(app, "rvQuestions", 3), "rdo4")).isChecked());
        app.click("llNext");
        // The string compare works because the time is fixed-width mm:ss, e.g. "09:58" sorts
        // before "09:59".
        app.waitFor("the clock to run", () -> app.text("tvRemainTime").compareTo(left) < 0);
        app.click("llFinish");
        app.waitForActivity(ScoreActivity.class);

        Map<String, String> r = webService.server.results().get(0);
        // Test 101 scores 3 of 5; answers pairs each question id with the option picked, 0 for the
        // blank third question.
        assertEquals("101 3 5 1001=2 1002=1 1003=0 1004=4 1005=1", r.get("test_id") + " " + r.get("score") + " "
                + r.get("total_question") + " " + r.get("answers"));
        String[] t = r.get("time_taken").split(":");
        int min = Integer.parseInt(t[0]), sec = Integer.parseInt(t[1]);
        // time_taken is minutes:seconds; tvTime drops the minutes when they are zero, e.g. 0:07
        // shows "7s" and 1:05 shows "1m 5s".
        assertTrue(r.get("time_taken"), min * 60 + sec >= 2);
        assertEquals((min == 0 ? "" : min + "m ") + sec + "s", app.text("tvTime"));
        // Three right of five gives 60% accuracy; tvTotalTime is the exam's 10 minute length.
        assertEquals("3 5 60% 10min", app.text("tvScore") + " " + app.text("tvTotal") + " " + app.text("tvAcc") + " " + app.text("tvTotalTime"));
        RingProgressBar ring1 = (RingProgressBar) app.find("circular_progress_bar1"), ring2 = (RingProgressBar) app.find("circular_progress_bar2");
        // The first ring counts right answers out of the question count; the second shows accuracy
        // out of 100.
        assertEquals("3/5 60/100", ring1.getProgress() + "/" + ring1.getMax() + " " + ring2.getProgress() + "/" + ring2.getMax());

        app.click("btCorrect");
        app.waitForActivity(AnswersActivity.class);
        String marks = "";
        for (int i = 0; i < 5; i++) {
            View a = row(app, "rvCorrectAns", i);
            // Each review row shows exactly one of the right and wrong marks.
            assertTrue(in(a, "rvCorrect").isShown() != in(a, "rvWrong").isShown());
            marks += in(a, "rvCorrect").isShown() ? "R" : "W";
        }
        // The marks follow the picks: question 1 right, 2 wrong, 3 blank and so marked wrong, 4
        // and 5 right.
        assertEquals("RWWRR", marks);
        // A right answer gets a single line holding the answer's text, 5 for 2 + 3. Wrong and
        // blank ones show both lines, and a blank answer leaves its own line empty.
        assertEquals("Your Correct Answer: 5", text(row(app, "rvCorrectAns", 0), "tvYourRightAns"));
        View q2 = row(app, "rvCorrectAns", 1);
        assertEquals("Solve for x: x - 4 = 6|Your Answer: 2|Correct Answer: 10", text(q2, "tvQue") + "|" + text(q2, "tvYourAns") + "|" + text(q2, "tvCorrectAns"));
        View q3 = row(app, "rvCorrectAns", 2);
        assertEquals("Your Answer:|Correct Answer: 56", text(q3, "tvYourAns") + "|" + text(q3, "tvCorrectAns"));
        // The image option's review row shows its picture.
        assertTrue(in(row(app, "rvCorrectAns", 4), "ivRCImage1").isShown());
        app.click("btDashboard");
        app.waitForActivity(HomeActivity.class);
    }

    @Test
    public void backAsksFirstAndYesOrTheTimeRunningOutSendsTheAnswers() {
        AppDriver app = openAlgebraOnATrial();
        pick(app, 0, "rdo2");
        app.back();
        // NEGATIVE keeps the exam open and sends nothing. The later POSITIVE sends the picks so
        // far, so one right answer of five gives 20%.
        answerDialog(app, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.activity() instanceof QuestionsActivity);
        assertTrue(webService.server.results().isEmpty());
        app.back();
        answerDialog(app, DialogInterface.BUTTON_POSITIVE);
        app.waitForActivity(ScoreActivity.class);
        assertEquals("1001=2 1002=0 1003=0 1004=0 1005=0", webService.server.results().get(0).get("answers"));
        assertEquals("1 5 20%", app.text("tvScore") + " " + app.text("tvTotal") + " " + app.text("tvAcc"));

        // Back from the score card returns to the test list; the same test is taken again, and
        // results().get(1) is that second send.
        app.back();
        app.waitForActivity(TestActivity.class);
        app.tapRow("rvTests", 0);
        waitForClock(app);
        pick(app, 0, "rdo1");
        ((QuestionsActivity) app.activity()).remaintime = "0:2"; // the exam clock runs in real time: skip to its end
        app.waitForActivity(ScoreActivity.class);
        assertEquals("1001=1 1002=0 1003=0 1004=0 1005=0", webService.server.results().get(1).get("answers"));
        assertEquals("0 5 0%", app.text("tvScore") + " " + app.text("tvTotal") + " " + app.text("tvAcc"));
        // The question screen is gone once the time runs out.
        assertFalse(app.screen().contains("Question 1"));
    }

    @Test
    public void aFailedFetchOffersARetryAndTimeRunningOutOfflineSendsTheAnswersOnceOnline() {
        webService.server.seedTrial("1", at(0));
        // Only the next GetQuestion.php call gets a 500, so the first fetch fails, the retry panel
        // shows and the loader is hidden.
        webService.server.replyNext("GetQuestion.php", 500, "{}");
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitForText("Mathematics");
        app.tapRow("rvSubjects", 0);
        app.waitForText("Algebra Basics");
        app.tapRow("rvTests", 0);
        app.waitFor("the retry panel", () -> app.find("llNoConnection").isShown() && !app.find("pvLoader").isShown());
        app.click("btRetry");
        // The retry fetches again and gets the normal questions.
        app.idleFor(Duration.ofSeconds(3));
        waitForClock(app);
        pick(app, 0, "rdo2");
        // With the network off before the time ends, the send at the end fails with the No
        // Internet Connection toast.
        Home.online(false);
        ((QuestionsActivity) app.activity()).remaintime = "0:2";
        app.waitFor("the end of the time", () -> "No Internet Connection".equals(AppDriver.toast()));
        // After a further 2.5 s, the clock must stay at 00:00 rather than restart or go below
        // zero.
        realTime(app, 2500);
        assertEquals("00:00", app.text("tvRemainTime"));
        // Back online, the held answers are sent and the score card opens; the stored answers hold
        // the one pick made.
        Home.online(true);
        app.waitForActivity(ScoreActivity.class);
        assertEquals("1001=2 1002=0 1003=0 1004=0 1005=0", webService.server.results().get(0).get("answers"));
    }

    @Test
    public void anOptionWithTextAndAPictureOrANullPictureShowsItsText() {
        // Science is subject row 1 and Mirrors and Lenses is test row 1 in its list.
        AppDriver app = openOnATrial("Science", 1, "Mirrors and Lenses", 1);
        app.click("llNext");
        View q2 = row(app, "rvQuestions", 1);                  // option 1: text, picture "null"
        assertEquals("Plane mirror", text(q2, "tvans1"));
        // A picture given as "null" counts as none: the text shows and the image frame stays
        // hidden.
        assertTrue(in(q2, "tvans1").isShown() && !in(q2, "llImage1").isShown());
        app.click("llNext").click("llNext").click("llNext");
        View q5 = row(app, "rvQuestions", 4);                  // option 1: text and a picture, on a row that showed pictures only
        assertTrue(in(q5, "tvans1").isShown() && in(q5, "llimgtxt1").isShown());
        // The combined text-and-picture layout llimgtxt1 is used, and the picture-only views
        // llImage1 and tvClick1 are hidden.
        assertFalse(in(q5, "llImage1").isShown() || in(q5, "tvClick1").isShown());
    }
}

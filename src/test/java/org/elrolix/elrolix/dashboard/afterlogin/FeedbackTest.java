/*
 * Checks the feedback form reached through drawer row 2. A rating plus a message is sent, thanked
 * by the user's profile name and then cleared. A missing rating or a blank message is stopped on
 * the device, and nothing reaches the server's stored feedback.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * Each test starts signed in as asha on FeedbackActivity.
     */
    private AppDriver openFeedback() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.drawerRow(2);
        assertTrue(app.activity() instanceof FeedbackActivity);
        return app;
    }

    @Test
    public void ratingAndMessageAreStoredAndThankedByName() {
        AppDriver app = openFeedback();
        app.click("rbOk").type("etMessage", "More maths tests please");
        app.click("btSubmit");
        // The toast uses the profile name, Asha Verma, not the login name.
        app.waitFor("the reply", () -> "Thank you Asha Verma for your feedback".equals(AppDriver.toast()));
        assertEquals("", app.text("etMessage"));
        // After a send, the message is emptied and none of the three ratings stays checked.
        for (String rb : new String[]{"rbGreat", "rbOk", "rbdispoint"}) assertFalse(((RadioButton) app.find(rb)).isChecked());
        List<Map<String, String>> stored = webService.server.feedback();
        assertEquals(1, stored.size());
        // The rbOk choice is stored as "OK", next to the user's name and the message as typed.
        assertEquals("OK", stored.get(0).get("option"));
        assertEquals("Asha Verma", stored.get(0).get("name"));
        assertEquals("More maths tests please", stored.get(0).get("message"));
    }

    @Test
    public void blankMessageOrNoRatingIsCaughtAndNothingIsSent() {
        AppDriver app = openFeedback();
        app.type("etMessage", "Nice app").click("btSubmit");
        // With no rating the form stops at a toast and the tvMsg error stays hidden, so the rating
        // is checked before the message.
        assertEquals("Select at least one option", AppDriver.toast());
        assertEquals(View.GONE, app.find("tvMsg").getVisibility());
        assertNull(AppDriver.dialog());

        // A message of spaces only counts as blank: the tvMsg error shows and no dialog opens.
        app.click("rbGreat").type("etMessage", "   ").click("btSubmit");
        assertTrue(app.find("tvMsg").isShown());
        assertNull(AppDriver.dialog());
        // Neither bad case sent anything to the server.
        assertTrue(webService.server.feedback().isEmpty());
    }
}

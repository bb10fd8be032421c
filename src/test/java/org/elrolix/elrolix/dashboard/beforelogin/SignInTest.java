/*
 * Robolectric tests of signing in against the rule's web service. A normal account must reach
 * HomeActivity and leave its profile in the "indian_pref" preferences, a kbc account must reach
 * TestActivity, and blank or wrong input must be refused on screen. session() reads the stored
 * values back.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.TestActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * Opens the preferences file the app is expected to write its session to; a key that was never
     * stored reads as null.
     */
    static SharedPreferences session() {
        return AppDriver.context().getSharedPreferences("indian_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void normalUserSignsInToHomeWithTheSessionStored() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitForText("Asha Verma");
        // The screen text is the failure message, so a wrong activity shows what was displayed
        // instead.
        assertTrue(app.screen(), app.activity() instanceof HomeActivity);
        SharedPreferences s = session();
        String[][] expected = {{"user_id", "1"}, {"login", "asha"}, {"username", "Asha Verma"},
                {"email", "asha.verma@example.com"}, {"user_type", "elrolix"}, {"user_type1", "elrolix"},
                {"student_std", "8"}, {"school_name", "Green Valley School"}, {"exam_type", "elrolix"},
                {"trail_start", "false"}, {"phone", "9876500001"}, {"city", "Pune"}, {"pincode", "411001"}};
        // Each row is a key and then its exact value; the key doubles as the failure message, so a
        // mismatch names it.
        for (String[] kv : expected) assertEquals(kv[0], kv[1], s.getString(kv[0], null));
        // These keys are checked only for presence: an empty stored string passes, and only a
        // missing key fails.
        for (String k : new String[]{"profile", "display_type", "address", "state", "packageBefore"})
            assertNotNull(k, s.getString(k, null));
    }

    @Test
    public void kbcUserSignsInToTheContestScreen() {
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        app.waitForText("Ravi Kumar");
        assertTrue(app.screen(), app.activity() instanceof TestActivity);
        assertEquals("KBC", app.activity().getIntent().getStringExtra("sub_name"));
        assertTrue(app.find("btMake").isShown());
        // The session records kbc, yet the type line is expected to show NO PACKAGE.
        assertEquals("User Type : NO PACKAGE", app.text("tvType"));
        assertEquals("kbc", session().getString("user_type1", null));
        assertEquals("2", session().getString("user_id", null));
    }

    @Test
    public void blankFieldsShowTheirLabelsAndAWrongPasswordTheServersMessage() {
        AppDriver app = new AppDriver().start();
        // Waits out the splash screen, which moves to sign-in after about three seconds.
        app.idleFor(Duration.ofSeconds(3));
        app.click("btLogin");
        assertTrue(app.find("tvLogin").isShown());
        assertTrue(app.find("tvPassword").isShown());
        // With only the password filled, the login label must stay and the password label must go.
        // The gone loader and the missing toast show that nothing was sent.
        app.type("etPassword", "asha123").click("btLogin");
        assertTrue(app.find("tvLogin").isShown());
        assertFalse(app.find("tvPassword").isShown());
        assertEquals("nothing sent", View.GONE, app.find("pvLoader").getVisibility());
        assertNull(AppDriver.toast());

        // With both fields filled the request goes out, and the refusal arrives as a toast
        // carrying the server's text.
        app.type("etLogin", "asha").type("etPassword", "wrong").click("btLogin");
        assertFalse(app.find("tvLogin").isShown());
        app.waitFor("the server's message", () -> "Invalid user name or password".equals(AppDriver.toast()));
        assertTrue(app.activity() instanceof LoginActivity);
        assertNull(session().getString("email", null));
    }
}

/*
 * Robolectric tests that drive the signed-in app through the drawer's password-reset screen,
 * against the stubbed web service that WebServiceRule provides. Each test signs in, opens the
 * fifth drawer row with drawerRow and submits the reset form. A successful reset sends the app
 * back to the login screen, so the test signs in again to check the server: the old password must
 * be refused and the new one accepted. The second test also covers two failures: a new and retyped
 * password that differ, where nothing is sent, and a wrong old password, which the server refuses
 * and which changes nothing.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;
import org.elrolix.elrolix.provider.NavigationProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /** Opens the drawer, checks the row's name and taps it. */
    static void drawerRow(AppDriver app, String name, int row) {
        app.tapNavIcon();
        ListView list = (ListView) app.find("lvNavigation");
        // The row is a zero-based adapter position, so 4 is the fifth entry; checking the name
        // first makes the test fail clearly if the drawer's order changes, instead of tapping the
        // wrong screen.
        assertEquals(name, ((NavigationProvider) list.getAdapter().getItem(row)).getName());
        app.tapRow("lvNavigation", row);
    }

    /**
     * Fills the login fields and submits; the caller must already be on LoginActivity and must
     * wait for the outcome itself.
     */
    static void signInAgain(AppDriver app, String login, String password) {
        app.type("etLogin", login).type("etPassword", password).click("btLogin");
    }

    @Test
    public void resetFromTheDrawerChangesThePasswordAndSignsOut() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitForText("Asha Verma");
        drawerRow(app, "Reset Password", 4);
        app.type("etoldPass", "asha123").type("etnewPass", "fresh1").type("etRetypePass", "fresh1").click("btReset");
        app.waitForActivity(LoginActivity.class);
        assertEquals("Password changed successfully", AppDriver.toast());

        signInAgain(app, "asha", "asha123");
        // The old password must now fail, which shows that the server stored the change and the
        // app did not only report it.
        app.waitFor("refusal", () -> "Invalid user name or password".equals(AppDriver.toast()));
        signInAgain(app, "asha", "fresh1");
        app.waitForActivity(HomeActivity.class);
    }

    @Test
    public void aMismatchSendsNothingAndAWrongOldPasswordChangesNothing() {
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        app.waitForText("Ravi Kumar");
        drawerRow(app, "Reset Password", 4);
        app.type("etoldPass", "ravi123").type("etnewPass", "fresh1").type("etRetypePass", "fresh2").click("btReset");
        // With the new and retyped passwords differing, the mismatch label shows and no dialog
        // opens, which the test takes to mean no request went out.
        assertTrue(app.find("tvnMismatch").isShown());
        assertNull("nothing sent", AppDriver.dialog());
        assertTrue(app.activity() instanceof ResetPasswordActivity);

        // The new-password field still holds "fresh1", so the pair now matches and only the wrong
        // old password reaches the server.
        app.type("etoldPass", "wrong").type("etRetypePass", "fresh1").click("btReset");
        app.waitFor("the refusal", () -> "Old password is incorrect".equals(AppDriver.toast()));
        assertTrue(app.screen(), app.activity() instanceof ResetPasswordActivity);
        app.type("etoldPass", "ravi123").type("etnewPass", "fresh1").type("etRetypePass", "fresh1").click("btReset");
        app.waitForActivity(LoginActivity.class);
        signInAgain(app, "ravi", "fresh1");
        // This account's dashboard is TestActivity, so reaching it proves that the new password is
        // accepted.
        app.waitForActivity(TestActivity.class);
    }
}

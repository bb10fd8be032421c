/*
 * Logs out from both landing screens, asha's HomeActivity and ravi's TestActivity, through the
 * drawer's last row, using ResetPasswordTest's drawer and sign-in steps.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * Log Out is row 5; it must open LoginActivity and leave the indian_pref preferences empty.
     */
    private static void logOut(AppDriver app) {
        ResetPasswordTest.drawerRow(app, "Log Out", 5);
        assertTrue(app.screen(), app.activity() instanceof LoginActivity);
        assertTrue("session cleared", AppDriver.context().getSharedPreferences("indian_pref", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void logOutFromHomeAndFromTheContestScreenLeavesNoWayBack() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitForText("Asha Verma");
        logOut(app);
        ResetPasswordTest.signInAgain(app, "ravi", "ravi123");
        app.waitForActivity(TestActivity.class);
        app.waitForText("Ravi Kumar");
        logOut(app);
        // Back from the login screen must leave no activity, so no signed-in screen is still below
        // it.
        app.back();
        assertNull(app.screen(), app.activity());
    }
}

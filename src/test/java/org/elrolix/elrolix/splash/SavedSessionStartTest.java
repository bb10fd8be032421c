/*
 * Robolectric tests of where the app starts when a session is already stored. Each test signs in
 * or writes the preferences first, then launches again and lets the splash pass. A full normal
 * session leads to HomeActivity, a kbc one to TestActivity, and an email alone to sign-in.
 */
package org.elrolix.elrolix.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.TestActivity;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedSessionStartTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * Checks that the relaunch starts on the splash, then idles through the three seconds it waits
     * before routing.
     */
    private static AppDriver startAgain() {
        AppDriver app = new AppDriver().start();
        assertTrue(app.activity() instanceof SplashActivity);
        app.idleFor(Duration.ofSeconds(3));
        return app;
    }

    @Test
    public void aSavedNormalSessionOpensHome() {
        // Only the session this sign-in stores matters; its driver is discarded.
        new AppDriver().signIn("asha", "asha123");
        AppDriver app = startAgain();
        assertTrue(app.screen(), app.activity() instanceof HomeActivity);
        app.waitForText("Asha Verma");
    }

    @Test
    public void aSavedKbcSessionOpensTheContestScreen() {
        new AppDriver().signIn("ravi", "ravi123");
        AppDriver app = startAgain();
        assertTrue(app.screen(), app.activity() instanceof TestActivity);
        assertEquals("KBC", app.activity().getIntent().getStringExtra("sub_name"));
        app.waitForText("Ravi Kumar");
    }

    @Test
    public void aSavedEmailWithoutAUserTypeOpensSignIn() {
        // commit() writes synchronously, so the value is in place before the app starts.
        AppDriver.context().getSharedPreferences("indian_pref", Context.MODE_PRIVATE).edit()
                .putString("email", "asha@example.com").commit();
        AppDriver app = startAgain();
        assertTrue(app.screen(), app.activity() instanceof LoginActivity);
    }
}

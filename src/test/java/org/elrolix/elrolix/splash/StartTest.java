/*
 * Checks that, with nothing stored, the splash waits about three seconds before opening sign-in,
 * and that every layout file under src/main/res/layout inflates.
 */
package org.elrolix.elrolix.splash;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoSessionTheSplashLeadsToSignInAfterThreeSeconds() {
        AppDriver app = new AppDriver().start();
        assertTrue(app.activity() instanceof SplashActivity);
        app.idleFor(Duration.ofMillis(2900));
        assertTrue(app.activity() instanceof SplashActivity);
        // The app is still on the splash at 2.9 s but on sign-in by 3.1 s.
        app.idleFor(Duration.ofMillis(200));
        assertTrue(app.screen(), app.activity() instanceof LoginActivity);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Wrapping the context in AppTheme lets theme attributes used in the layouts resolve.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(AppDriver.context(), org.elrolix.elrolix.R.style.AppTheme));
        // The path is relative to the working directory; the count check below fails if 30 or
        // fewer files are found.
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File f : layouts) {
            String name = f.getName().replace(".xml", "");
            inflater.inflate(AppDriver.context().getResources().getIdentifier(name, "layout", "org.elrolix.elrolix"), null);
        }
        assertTrue(layouts.length > 30);
    }
}

/*
 * Drives the navigation drawer of both signed-in landing screens and two of the screens it leads
 * to. The two drawer tests sign in as different users and wait for their own landing screen. They
 * then share eachRowOpensItsScreen, which checks the six rows in order, logs out through the last
 * row, signs back in, and walks the first five rows and the header picture. The Help and About Us
 * tests open single rows through the driver's drawerRow step and check what those screens show.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.R;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.adapter.HelpListAdapter;
import org.elrolix.elrolix.dashboard.beforelogin.LoginActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule.
     */
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /** Opens the drawer with the toolbar icon, checks its rows, logs out with the last one, signs in again and opens the others. */
    private void eachRowOpensItsScreen(AppDriver app, String login, String drawerId, Class<? extends Activity> home) {
        DrawerLayout drawer = (DrawerLayout) app.find(drawerId);
        // The drawer starts closed, so the open check after the toolbar tap proves the icon opened
        // it.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        app.tapNavIcon();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView list = (ListView) app.find("lvNavigation");
        String[] rows = {"My Profile", "About Us", "Feedback", "Help", "Reset Password", "Log Out"};
        // Each row is built through the list's adapter rather than read from laid-out children, so
        // rows off screen are checked too; row i must show rows[i] in tvName1.
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvName1)).getText().toString());
        // Row 5 is Log Out, the last row, and it must land on LoginActivity.
        app.tapRow("lvNavigation", 5);
        assertTrue(app.screen(), app.activity() instanceof LoginActivity);

        // The password is the login plus "123", matching how each test signs in, e.g. asha and
        // asha123.
        app.signIn(login, login + "123");
        assertTrue(home.isInstance(app.activity()));
        app.tapNavIcon();
        // Kept in drawer order: screens[i] is the screen row i must open, with Log Out left out.
        Class<?>[] screens = {UpdateProfileActivity.class, AboutUsActivity.class, FeedbackActivity.class,
                HelpActivity.class, ResetPasswordActivity.class};
        for (int i = 0; i < screens.length; i++) {
            app.tapRow("lvNavigation", i);
            assertTrue(app.screen(), screens[i].isInstance(app.activity()));
            // Back from each screen must return to the given home class before the next row is
            // tapped.
            app.back();
            assertTrue(home.isInstance(app.activity()));
        }
        // The header picture cvHProfImg is a second way into UpdateProfileActivity.
        app.click("cvHProfImg");
        assertTrue(app.activity() instanceof UpdateProfileActivity);
    }

    @Test
    public void homeDrawerRowsAndHeaderPictureOpenTheirScreens() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        // The wait ends only once the package label ends in NO PACKAGE and the card pager is on
        // screen.
        app.waitFor("the dashboard", () -> app.text("tvType").endsWith("NO PACKAGE") && app.find("viewPager").isShown());
        eachRowOpensItsScreen(app, "asha", "activity_home", HomeActivity.class);
    }

    @Test
    public void kbcDrawerRowsAndHeaderPictureOpenTheirScreens() {
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        // ravi lands on TestActivity instead, recognised by the pay panel llPay beside the pager.
        app.waitFor("the KBC screen", () -> app.find("llPay").isShown() && app.find("viewPager").isShown());
        eachRowOpensItsScreen(app, "ravi", "activity_test", TestActivity.class);
    }

    @Test
    public void helpListsTheServersNumbers() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        // Row 3 is Help.
        app.drawerRow(3);
        app.waitForText("+91 98765 43210");
        ListView list = (ListView) app.find("lvHelp");
        assertTrue(list.getAdapter() instanceof HelpListAdapter);
        // The server's two numbers are shown through HelpListAdapter, and the loader is hidden
        // once they arrive.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(app.screen().contains("tvNumber: +91 20 4000 1000"));
        assertEquals(View.GONE, app.find("pvLoader").getVisibility());
    }

    @Test
    public void aboutUsShowsTheAppAndGoesBackWithItsArrow() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        // Row 1 is About Us; the screen text must hold its title, the app name and its
        // description.
        app.drawerRow(1);
        String screen = app.screen();
        assertTrue(screen, screen.contains("About Us") && screen.contains("Elrolix") && screen.contains("quiz and exam app"));
        // On this screen the toolbar icon acts as a back arrow, returning to HomeActivity.
        app.tapNavIcon();
        assertTrue(app.screen(), app.activity() instanceof HomeActivity);
    }
}

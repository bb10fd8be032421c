package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    private static List<String> cardNames(AppDriver app) {
        List<String> names = new ArrayList<>();
        CardFragmentPagerAdapter cards = Home.cards(app);
        for (int i = 0; i < cards.getCount(); i++) names.add(cards.packProviders.get(i).getName());
        return names;
    }

    private static int subjects(AppDriver app) {
        RecyclerView rv = (RecyclerView) app.find("rvSubjects");
        // A hidden list counts as 0 subjects, the same as a list with no adapter.
        return rv.isShown() && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    @Test
    public void showsTheUserPackagesAndSubjectsAndRefreshes() throws Exception {
        AppDriver app = Home.asha();
        // There are six cards while nothing has been bought.
        assertEquals(6, Home.cards(app).getCount());
        assertEquals("Asha Verma ", app.text("tvSName"));
        assertEquals("Green Valley School", app.text("tvSchoolName"));
        assertEquals("Class 8", app.text("tvClass"));
        // After sign-in, the password is not left in the indian_pref preferences.
        assertFalse(AppDriver.context().getSharedPreferences("indian_pref", Context.MODE_PRIVATE).contains("pass"));
        assertEquals("Current Package - NO PACKAGE", app.text("tvCurrPackege"));
        assertTrue(Home.shown(app, "tvSubject"));
        assertEquals(0, subjects(app));
        // the card in front is raised by the ShadowTransformer, its neighbours stay flat
        ViewPager pager = (ViewPager) app.find("viewPager");
        CardFragmentPagerAdapter cards = Home.cards(app);
        int front = pager.getCurrentItem();
        assertEquals(1.1f, cards.getCardViewAt(front).getScaleX(), 0.001f);
        // The front card must be at index 1 or more, so it has a left neighbour to compare.
        assertEquals(1f, cards.getCardViewAt(front - 1).getScaleX(), 0.001f);

        webService.server.seedPaidOrder("1", "combo pack App");
        Home.pull(app);
        app.waitFor("the subjects", () -> subjects(app) == 3);
        assertFalse(Home.shown(app, "tvSubject"));
        assertEquals("Current Package - COMBO PACK APP", app.text("tvCurrPackege"));
        // With the combo pack paid, the cards drop from six to these four.
        app.waitFor("the cards left to buy", () -> cardNames(app).equals(List.of("National Quiz contest", "Printed Workbook", "SD Card", "Tablet")));

        Home.online(false);
        Home.pull(app);
        // A pull while offline shows the no-connection panel instead of loading.
        assertTrue(app.screen(), Home.shown(app, "llNoConnection"));
        webService.server.seedPaidOrder("1", "National Quiz contest");
        app.click("btRetry");
        app.idleFor(Duration.ofSeconds(3));
        // Retrying while still offline keeps the panel. The quiz order seeded meanwhile shows only
        // after going online, which leaves three cards.
        assertTrue(Home.shown(app, "llNoConnection"));
        Home.online(true);
        app.click("btRetry");
        app.idleFor(Duration.ofSeconds(3));
        assertFalse(Home.shown(app, "llNoConnection"));
        app.waitFor("the cards reloaded", () -> cardNames(app).size() == 3);
    }

    @Test
    public void aNameWithTwoSpacesShowsOnTheDashboard() {
        webService.server.setUserName("1", "asha  verma");
        AppDriver app = Home.asha();
        // The first letter of each word is raised, the double space is kept, and a trailing space
        // follows the name.
        assertEquals("Asha  Verma ", app.text("tvSName"));
    }
}

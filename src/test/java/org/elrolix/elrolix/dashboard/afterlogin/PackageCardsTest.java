/*
 * Taps each package card on asha's dashboard and checks where it leads: a panel of subjects to
 * buy, a payment post, a browser link, or the profile form carrying the device type. PaymentPage
 * shadows WebView so the payment post can be read back.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentPage.class)
public class PackageCardsTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * PaymentPage keeps static state, the posted list and the hold flag, which Robolectric does
     * not reset, so it is cleared before each test.
     */
    @Before
    public void reset() {
        PaymentPage.reset();
    }

    /**
     * Back from a package panel must bring back all six cards with neither panel showing.
     */
    private static void backToPackages(AppDriver app) {
        app.back();
        app.waitFor("the packages", () -> Home.shown(app, "llPackage") && Home.cards(app).getCount() == 6);
        assertFalse(Home.shown(app, "llIndi") || Home.shown(app, "llCombo"));
    }

    @Test
    public void eachCardDoesWhatItsPackageOffers() {
        AppDriver app = Home.asha();
        Home.tapCard(app, "individual subject App");
        assertTrue(Home.shown(app, "llIndi"));
        Home.subjectsToBuy(app);
        backToPackages(app);

        Home.tapCard(app, "combo pack App");
        assertTrue(Home.shown(app, "llCombo"));
        backToPackages(app);

        // The contest card posts user 1, amount 500, kbc and standard 8; pay waits until the
        // aborted page returns to HomeActivity.
        assertTrue(Home.pay(app, () -> Home.tapCard(app, "National Quiz contest"), HomeActivity.class)
                .endsWith("/dataFrom.php user_id=1&amount=500&user_type=kbc&standard=8"));

        Home.tapCard(app, "Printed Workbook");
        // The workbook card leaves the app with an ACTION_VIEW intent, the latest one in
        // app.external.
        Intent browser = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.books-portal.example/eBook/", browser.getDataString());

        // Tablet and SD Card both open UpdateProfileActivity, passing the card name in the b_type
        // extra.
        for (String device : new String[]{"Tablet", "SD Card"}) {
            Home.tapCard(app, device);
            app.waitForActivity(UpdateProfileActivity.class);
            assertEquals(device, app.activity().getIntent().getStringExtra("b_type"));
            app.back();
            app.waitForActivity(HomeActivity.class);
        }
    }
}

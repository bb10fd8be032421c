package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.PaidFragmant;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentPage.class)
public class BuySubjectsTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    @Before
    public void reset() {
        PaymentPage.reset();
    }
    /**
     * Starts with a space because Home.pay's result is the URL, a space and the form, so endsWith
     * matches the combo form alone.
     */
    static final String COMBO = " user_id=1&amount=300&user_type=normal&standard=8";

    @Test
    public void paysForChosenSubjectsTheComboPackAndThePaidTab() {
        AppDriver app = Home.asha();
        app.click("llIndiPack");
        Home.subjectsToBuy(app);
        assertTrue(app.screen().contains("tvSubName: Mathematics\n  tvPrice: \u20b9 50\n"));

        app.click("btPayIndi");
        assertEquals("Please select atleast one subject", AppDriver.toast());
        assertEquals(0, PaymentPage.posted.size());
        app.tapRow("rvInSub", 0);
        // Totals are the chosen prices plus 18%. Choosing 50 gives 59.00, adding 60 gives 129.80
        // for 110, and tapping row 0 again drops it, so 60 alone gives 70.80.
        assertEquals("59.00", app.text("tvTotalAmt"));
        app.tapRow("rvInSub", 1);
        assertEquals("129.80", app.text("tvTotalAmt"));
        app.tapRow("rvInSub", 0);
        assertEquals("70.80", app.text("tvTotalAmt"));
        assertEquals("https://www.service-host.example/webservices/dataFrom.php user_id=1&amount=70.80&user_type=single&standard=8",
                Home.pay(app, () -> app.click("btPayIndi"), HomeActivity.class));
        // Polls the server in real time. The stored order holds only sub_ids 2 at the untaxed
        // 60.0.
        app.waitFor("the selection kept", () -> webService.server.unpaidOrders().size() == 1);
        Map<String, String> order = webService.server.unpaidOrders().get(0);
        assertEquals("1 single 2 60.0 unpaid", String.join(" ", order.get("user_id"), order.get("user_type"),
                order.get("sub_ids"), order.get("amount"), order.get("status")));

        Home.loaded(app);
        assertEquals("Current Package - NO PACKAGE", app.text("tvCurrPackege"));
        app.click("llComboPack");
        assertTrue(Home.pay(app, () -> app.click("btPayCombo"), HomeActivity.class).endsWith(COMBO));

        Home.subscription(app);
        assertTrue(Home.pay(app, () -> Home.tab(app, PaidFragmant.class).performClick(), SubscribeActivity.class).endsWith(COMBO));
    }

    @Test
    public void choosingEverySubjectNotYetBoughtOffersTheComboPack() {
        webService.server.seedPaidOrder("1", "1");
        AppDriver app = Home.asha();
        Home.tapCard(app, "individual subject App");
        Home.subjectsToBuy(app);
        assertTrue(app.screen().contains("tvPrice: \u20b9 50\n  Paid\n  tvSubName: Science\n  tvPrice: \u20b9 60\n  tvSubName: English"));
        app.tapRow("rvInSub", 0);
        // Row 0 is Mathematics, which the seeded order already paid, so tapping it leaves the
        // total at 0.0.
        assertEquals("0.0", app.text("tvTotalAmt"));
        app.tapRow("rvInSub", 1);
        // Choosing Science alone opens no dialog.
        assertEquals(null, AppDriver.dialog());
        app.tapRow("rvInSub", 2);
        // Adding English chooses every subject not yet bought, and the combo pack offer then shows
        // on the screen.
        assertEquals("118.00", app.text("tvTotalAmt"));
        assertTrue(app.screen(), app.screen().contains("The combo pack has them all"));
        assertTrue(Home.pay(app, () -> app.click("btPayCombo"), HomeActivity.class).endsWith(COMBO));
    }
}

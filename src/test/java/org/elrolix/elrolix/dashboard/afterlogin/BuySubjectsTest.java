package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.R;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.SubscribeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.subsciption.fragment.PaidFragmant;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentPage.class)
public class BuySubjectsTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    @Before
    public void clear() {
        PaymentPage.posted.clear();
        PaymentPage.hold = false;
    }

    static RecyclerView subjectList(AppDriver app) {
        RecyclerView rv = (RecyclerView) app.find("rvInSub");
        app.waitFor("the subjects to buy", () -> rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        return rv;
    }

    /** Taps a pay button; waits until the payment page has answered and its screen has closed on back; the post. */
    static String pay(AppDriver app, Runnable tap, Class<?> back) {
        ShadowToast.reset();
        tap.run();
        app.waitFor("the payment page", () -> "Transanction Aborted".equals(AppDriver.toast()) && back.isInstance(app.activity()));
        return PaymentPage.posted.get(PaymentPage.posted.size() - 1);
    }

    @Test
    public void paysForChosenSubjectsTheComboPackAndThePaidTab() throws Exception {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitFor("the packages", () -> Home.shown(app, "llIndiPack"));
        app.click("llIndiPack");
        RecyclerView rv = subjectList(app);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mathematics", ((android.widget.TextView) first.findViewById(R.id.tvSubName)).getText().toString());
        assertEquals("\u20b9 50", ((android.widget.TextView) first.findViewById(R.id.tvPrice)).getText().toString());

        app.click("btPayIndi");
        assertEquals("Please select atleast one subject", AppDriver.toast());
        assertEquals(0, PaymentPage.posted.size());
        app.tapRow("rvInSub", 0);
        assertEquals("59.00", app.text("tvTotalAmt"));
        app.tapRow("rvInSub", 1);
        assertEquals("129.80", app.text("tvTotalAmt"));
        app.tapRow("rvInSub", 0);
        assertEquals("70.80", app.text("tvTotalAmt"));
        assertEquals("https://www.service-host.example/webservices/dataFrom.php user_id=1&amount=70.80&user_type=single&standard=8",
                pay(app, () -> app.click("btPayIndi"), HomeActivity.class));
        app.waitFor("the selection kept", () -> webService.server.unpaidOrders().size() == 1);
        Map<String, String> order = webService.server.unpaidOrders().get(0);
        assertEquals("1 single 2 60.0 unpaid", String.join(" ", order.get("user_id"), order.get("user_type"),
                order.get("sub_ids"), order.get("amount"), order.get("status")));

        app.waitFor("the dashboard", () -> Home.shown(app, "llComboPack"));
        assertEquals("Current Package - NO PACKAGE", app.text("tvCurrPackege"));
        app.click("llComboPack");
        assertTrue(pay(app, () -> app.click("btPayCombo"), HomeActivity.class).endsWith(" user_id=1&amount=300&user_type=normal&standard=8"));

        FreeTrialTest.subscription(app);
        assertTrue(FreeTrialTest.button(app, PaidFragmant.class));
        assertTrue(pay(app, () -> Home.inFragment(app, PaidFragmant.class, "btSubscribe").performClick(),
                SubscribeActivity.class).endsWith(" user_id=1&amount=300&user_type=normal&standard=8"));
        app.back();
        Home.pull(app);
        app.waitFor("the dashboard", () -> Home.shown(app, "llPackage"));
        assertEquals("Current Package - NO PACKAGE", app.text("tvCurrPackege"));
    }

    @Test
    public void choosingEverySubjectNotYetBoughtOffersTheComboPack() {
        webService.server.seedPaidOrder("1", "1");
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitFor("the subjects", () -> Home.shown(app, "llTest"));
        Home.tapCard(app, "individual subject App");
        RecyclerView rv = subjectList(app);
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvCheckPaid).isShown());
        assertFalse(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cvCheckPaid).isShown());
        app.tapRow("rvInSub", 1);
        assertEquals(null, AppDriver.dialog());
        app.tapRow("rvInSub", 2);
        assertEquals("118.00", app.text("tvTotalAmt"));
        assertTrue(app.screen(), app.screen().contains("The combo pack has them all"));
        assertTrue(pay(app, () -> app.click("btPayCombo"), HomeActivity.class).endsWith(" user_id=1&amount=300&user_type=normal&standard=8"));
    }
}

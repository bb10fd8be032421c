/*
 * Runs the payment screens against PaymentPage, which posts each order's body to the page and lets
 * the app's WebViewClient react. One test checks the body posted by PaymentActivity and by
 * PaymentGatewayActivity1, and that both close unpaid back to the screen that opened them. The
 * other holds pages unloaded and checks that both back and the toolbar's up button leave
 * PaymentGatewayActivity for HomeActivity.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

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
public class PaymentPagesTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * Clears the static posted list and hold flag, which PaymentPage keeps across tests.
     */
    @Before
    public void reset() {
        PaymentPage.reset();
    }

    /** PaymentActivity: nothing in the app starts it, so it is opened directly. */
    private static void paymentActivity(AppDriver app) {
        // It is started from the current activity, so closing it returns there.
        app.open(new Intent(app.activity(), PaymentActivity.class));
        app.waitForActivity(PaymentActivity.class);
    }

    /**
     * Clicks each ImageButton child of the toolbar, which is how its navigation (up) button is
     * reached, then lets the click's work run.
     */
    private static void up(AppDriver app) {
        Toolbar toolbar = (Toolbar) app.find("tlToolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        app.settle();
    }

    @Test
    public void eachPaymentPagePostsTheOrderAndClosesUnpaid() {
        AppDriver app = new AppDriver().signIn("ravi", "ravi123");
        app.waitForActivity(TestActivity.class);
        paymentActivity(app);
        // btName shows the signed-in user's profile name.
        assertEquals("Ravi Kumar", app.text("btName"));
        // ravi is user 2 here, against asha's user 1 on the contest card, with the same amount,
        // type and standard.
        assertEquals("https://www.service-host.example/webservices/dataFrom.php user_id=2&amount=500&user_type=kbc&standard=8",
                Home.pay(app, () -> app.click("btMake"), TestActivity.class));

        // PaymentGatewayActivity1, opened as a saved profile of a Tablet order opens it (the profile is the drawer issue's job)
        Intent device = new Intent(app.activity(), PaymentGatewayActivity1.class);
        // The extras are given as key, value pairs and read two at a time into the intent.
        String[] extras = {"student_name", "Ravi Kumar", "parent_email", "r@x.in", "parent_mobile_no", "98", "school_name", "Sunrise",
                "address", "Lake", "city", "Pune", "state", "Goa", "pincode", "1", "paid_for", "tablet", "paid_amount", "3999"};
        for (int i = 0; i < extras.length; i += 2) device.putExtra(extras[i], extras[i + 1]);
        // The body is form-encoded: the space in Ravi Kumar becomes + and the @ becomes %40.
        assertEquals("https://www.payments-portal.example/webservices/sd_card.php student_name=Ravi+Kumar&parent_email=r%40x.in"
                + "&parent_mobile_no=98&school_name=Sunrise&address=Lake&city=Pune&state=Goa&pincode=1&paid_for=tablet&paid_amount=3999",
                Home.pay(app, () -> app.open(device), TestActivity.class));
    }

    @Test
    public void backAndUpLeaveALoadingPaymentPageByItsRules() {
        // With hold set, each page is recorded as posted but never loaded, so back and up are
        // pressed while the page is still loading.
        PaymentPage.hold = true;
        AppDriver app = Home.asha();
        // the contest card: kbc, islogout and dontclose "true": closes, the user stays signed in
        Home.tapCard(app, "National Quiz contest");
        app.waitForActivity(PaymentGatewayActivity.class);
        app.back();
        app.waitForActivity(HomeActivity.class);
        Home.tapCard(app, "National Quiz contest");
        app.waitForActivity(PaymentGatewayActivity.class);
        up(app);
        app.waitForActivity(HomeActivity.class);
        // PaymentActivity's KBC button: kbc, islogout "": closes
        paymentActivity(app);
        app.click("btMake");
        app.waitForActivity(PaymentGatewayActivity.class);
        app.back();
        app.waitForActivity(HomeActivity.class);
        paymentActivity(app);
        app.click("btMake");
        up(app);
        app.waitForActivity(HomeActivity.class);
        // Four opens of a payment page make four posts, even though none of them loaded.
        assertEquals(4, PaymentPage.posted.size());
    }
}

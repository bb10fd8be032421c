/*
 * Robolectric tests of the two sign-up paths against the rule's web service. A phone number is
 * confirmed by a one-time code that the server records, and then RegisterActivity takes a login,
 * password and class. The helpers wait out the splash, request a code, check plain visibility and
 * read the "indian_pref" session values the app stores.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.HomeActivity;
import org.elrolix.elrolix.dashboard.afterlogin.TestActivity;
import org.elrolix.elrolix.dashboard.afterlogin.UpdateProfileActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * The link is clicked on the sign-in screen that the splash opens after about three seconds.
     */
    private AppDriver signUpScreen(String link) {
        AppDriver app = new AppDriver().start();
        app.idleFor(Duration.ofSeconds(3));
        return app.click(link);
    }

    private void askCode(AppDriver app, String name, String email, String phone) {
        app.type("etSName", name).type("etSEmail", email).type("etSMobile", phone).click("btVerify");
        // Returns only once the code popup is on screen, so callers can type into etPopup.
        app.waitFor("the OTP popup", () -> app.screen().contains("Enter the OTP"));
    }

    private boolean shown(AppDriver app, String id) {
        // Compares the view's own visibility only; unlike isShown, a hidden parent does not make
        // this false.
        return app.find(id).getVisibility() == View.VISIBLE;
    }

    private String pref(String key) {
        return AppDriver.context().getSharedPreferences("indian_pref", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void theRightOtpOpensRegistrationWithTheVerifiedDetails() {
        AppDriver app = signUpScreen("tvSignUp");
        askCode(app, "Neha Rao", "neha@example.com", "9876512345");
        String code = webService.server.otpSentTo("9876512345");
        // Types a code that cannot match the one recorded for the number: if that code is 123456
        // it types 654321, otherwise 123456. The wrong code must leave the app on
        // OTPVerificationActivity.
        app.type("etPopup", code.equals("123456") ? "654321" : "123456").click("btSubmit");
        assertTrue(app.activity() instanceof OTPVerificationActivity);
        // Keeps the first popup so the wait below can tell a new dialog from it by identity.
        Dialog first = AppDriver.dialog();
        app.click("btResend");
        app.waitFor("a second popup", () -> AppDriver.dialog() != first && app.screen().contains("Enter the OTP"));
        // The code is read again after resending, since the resend may record a different one.
        app.type("etPopup", webService.server.otpSentTo("9876512345")).click("btSubmit");
        app.waitForActivity(RegisterActivity.class);
        assertEquals("Neha Rao", app.text("tvSName"));
        assertEquals("neha@example.com", app.text("tvSEmail"));
        assertEquals("9876512345", app.text("tvSMobile"));
        assertEquals("elrolix", app.activity().getIntent().getStringExtra("regi_type"));
    }

    @Test
    public void aNewStudentRegistersCompletesTheProfileAndSignsInLater() {
        AppDriver app = signUpScreen("tvSignUp");
        askCode(app, "Neha Rao", "neha@example.com", "9876512345");
        app.type("etPopup", webService.server.otpSentTo("9876512345")).click("btSubmit");
        app.type("etLogin", "neha").type("etPassword", "neha@12").type("etClass", "8").click("btRegister");
        app.waitForActivity(UpdateProfileActivity.class);
        app.waitForQuiet();
        assertEquals("neha", pref("login"));
        assertEquals("elrolix", pref("user_type1"));
        assertEquals("Neha Rao", app.text("etSName"));
        app.type("etSSchoolName", "Lake School").type("etAdd", "3 Lake Road").type("acState", "Kerala")
                .type("etCity", "Kochi").type("etPin", "682001").click("btUpdate");
        app.waitForActivity(HomeActivity.class);
        app.waitForText("Lake School");

        // Row 5 of the navigation list is expected to lead back to LoginActivity, where the new
        // account then signs in with the password it registered.
        app.tapRow("lvNavigation", 5);
        app.waitForActivity(LoginActivity.class);
        app.type("etLogin", "neha").type("etPassword", "neha@12").click("btLogin");
        app.waitForActivity(HomeActivity.class);
        app.waitForText("Neha Rao");
    }

    @Test
    public void signUpFormsCatchMistakesAndAKbcAccountOpensTheContestScreen() {
        AppDriver app = signUpScreen("tvKbcSignUp");
        app.click("btVerify");
        assertTrue(shown(app, "tvName") && shown(app, "tvEmail") && shown(app, "tvMobile"));
        // An email without a domain and a five-digit number. Only the email label shows at once,
        // and the name label must clear.
        app.type("etSName", "Om Das").type("etSEmail", "om@").type("etSMobile", "98765").click("btVerify");
        assertTrue(shown(app, "tvEmail") && !shown(app, "tvName"));
        // Moving focus into the mobile field and then away from it is what brings up its error
        // text, checked below.
        app.find("etSMobile").requestFocus();
        app.find("etSName").requestFocus();
        assertEquals("Mobile Number is invalid", app.text("tvMobile"));
        assertNull(AppDriver.dialog());
        // No code may be recorded for the short number, so no code request was sent for it.
        assertNull(webService.server.otpSentTo("98765"));

        askCode(app, "Om Das", "om@example.com", "9800011122");
        app.type("etPopup", webService.server.otpSentTo("9800011122")).click("btSubmit");
        app.waitForActivity(RegisterActivity.class);
        app.click("btRegister");
        assertTrue(shown(app, "tvLogin") && shown(app, "tvPassword") && shown(app, "tvClass"));
        // The login asha belongs to an existing account, so the server refuses it.
        app.type("etLogin", "asha").type("etPassword", "om123").type("etClass", "9").click("btRegister");
        app.waitFor("the refusal", () -> "User name already exists".equals(AppDriver.toast()));
        assertTrue(app.activity() instanceof RegisterActivity);
        // Only the login is retyped; the password and class keep what was typed before the
        // refusal.
        app.type("etLogin", "omdas").click("btRegister");
        app.waitForActivity(TestActivity.class);
        assertEquals("kbc", pref("user_type1"));
        assertEquals("9", pref("student_std"));
    }
}

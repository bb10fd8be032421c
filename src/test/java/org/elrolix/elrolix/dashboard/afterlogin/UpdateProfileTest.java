/*
 * Robolectric tests for the profile screen. openProfile signs in, with each account's password
 * being the login followed by "123", opens the first drawer row, and treats the state field taking
 * its value as the sign that the form has loaded. The tests cover the prefilled fields, the state
 * suggestions, a picture picked through a chooser intent, and the validation labels. A successful
 * update is checked in the "indian_pref" SharedPreferences session, in the dashboard headers of
 * both the student and the KBC account, and in the bytes of the uploaded picture. The last test
 * reaches the same screen from a package card, where saving goes on to the payment page with the
 * profile values as extras.
 */
package org.elrolix.elrolix.dashboard.afterlogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.R;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.helper.volleyHelper.AppHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /**
     * The Uri handed back as the gallery's pick; both the shadow bitmap's description and the
     * upload check depend on this exact string.
     */
    private static final String PICTURE = "content://org.elrolix.test.gallery/images/7";

    private static SharedPreferences session() {
        // The app's session preferences, read directly to see what an update stored; mode 0 is
        // MODE_PRIVATE.
        return AppDriver.context().getSharedPreferences("indian_pref", 0);
    }

    /** Signs in and opens My Profile from the drawer; waits for the state list. */
    private static AppDriver openProfile(String login, String state) {
        AppDriver app = new AppDriver().signIn(login, login + "123");
        app.drawerRow(0);
        app.waitFor("the state list", () -> app.text("acState").equals(state));
        return app;
    }

    /** Picks a picture through the chooser, as a gallery app would answer it. */
    private static void choosePicture(AppDriver app) {
        app.click("cvProfImg");
        // Takes the last intent the app launched outside itself. It must be a chooser wrapping a
        // GET_CONTENT for images, and it is answered with RESULT_OK and the picture Uri; settle
        // then lets the app load the bitmap.
        Intent chooser = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        shadowOf(app.activity()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(PICTURE)));
        app.settle();
    }

    @Test
    public void updateStoresFieldsAndPictureAndRefreshesSessionAndDashboard() throws Exception {
        AppDriver app = openProfile("asha", "Maharashtra");
        String[][] prefilled = {{"tvUserName", "asha"}, {"tvSClass", "8"}, {"etSName", "Asha Verma"},
                {"etSEmail", "asha.verma@example.com"}, {"etSMobile", "9876500001"}, {"etSSchoolName", "Green Valley School"},
                {"etAdd", "12 Park Road"}, {"etCity", "Pune"}, {"etPin", "411001"}};
        // Each pair is a view id and its expected text; the id doubles as the assertion message,
        // so a failure names the field.
        for (String[] f : prefilled) assertEquals(f[0], f[1], app.text(f[0]));
        AutoCompleteTextView states = (AutoCompleteTextView) app.find("acState");
        app.type("acState", "Gu");
        // Adapter filtering is asynchronous, so the test waits until exactly one suggestion is
        // left and checks that it is the expected state.
        app.waitFor("the states starting with Gu", () -> states.getAdapter().getCount() == 1 && states.getAdapter().getItem(0).equals("Gujarat"));

        choosePicture(app);
        Bitmap shown = ((BitmapDrawable) ((ImageView) app.find("cvProfImg")).getDrawable()).getBitmap();
        assertEquals("Bitmap for " + PICTURE, shadowOf(shown).getDescription()); // Robolectric's MediaStore reads the Uri

        app.type("etSName", "Asha Rao").type("etSEmail", "asha.rao@example.com").type("etSMobile", "9123456780")
                .type("etSSchoolName", "Hill Top School").type("etAdd", "7 Mall Road").type("acState", "Gujarat")
                .type("etCity", "Surat").type("etPin", "395003");
        app.click("btUpdate");
        app.waitForActivity(HomeActivity.class);
        app.waitFor("the new header", () -> app.text("tvSName").trim().equals("Asha Rao") && app.text("tvHSName").trim().equals("Asha Rao"));
        assertEquals("Hill Top School", app.text("tvSchoolName"));
        assertEquals("Hill Top School", app.text("tvHSchoolName"));
        String[][] stored = {{"username", "Asha Rao"}, {"email", "asha.rao@example.com"}, {"phone", "9123456780"},
                {"school_name", "Hill Top School"}, {"address", "7 Mall Road"}, {"state", "Gujarat"}, {"city", "Surat"}, {"pincode", "395003"}};
        // Each pair is a session key and the value the update must have written to it.
        for (String[] f : stored) assertEquals(f[0], f[1], session().getString(f[0], null));

        String profile = session().getString("profile", "");
        // The stored picture name must be the fixed prefix, then digits, then ".jpg".
        assertTrue(profile, profile.matches("profile_9c7b3d4e60\\d+\\.jpg"));
        // Downloads the file from the stub server's profile upload path and compares it byte for
        // byte with what AppHelper encodes from the shown bitmap, so the uploaded picture is the
        // one displayed.
        try (InputStream in = new URL("https://www.quizportal.example/upload/profile/" + profile).openStream()) {
            assertArrayEquals(AppHelper.getFileDataFromDrawable(AppDriver.context(), new BitmapDrawable(shown)), in.readAllBytes());
        }
    }

    @Test
    public void eachCheckShowsItsLabelAndNothingIsSent() {
        AppDriver app = openProfile("asha", "Maharashtra");
        String[] fields = {"etSName", "etSEmail", "etSMobile", "etSSchoolName", "etAdd", "acState", "etCity", "etPin"};
        String[] labels = {"tvName", "tvEmail", "tvMobile", "tvSchool", "tvAdd", "tvState", "tvCity", "tvPin"};
        // Every field gets a single space, so the checks must trim: all eight labels show and no
        // dialog opens.
        for (String f : fields) app.type(f, " ");
        app.click("btUpdate");
        for (String l : labels) assertTrue(l, app.find(l).isShown());
        assertNull(AppDriver.dialog());

        String[] filled = {"Zed Rao", "zed@mail", "98765", "Hill Top School", "7 Mall Road", "Goa", "Panaji", "40300"};
        for (int i = 0; i < fields.length; i++) app.type(fields[i], filled[i]);
        app.click("btUpdate");
        // The second pass fills every field, but the email, the five-digit mobile and the
        // five-digit pin are still rejected, so exactly those three labels must stay visible.
        for (String l : labels) assertEquals(l, l.equals("tvEmail") || l.equals("tvMobile") || l.equals("tvPin"), app.find(l).isShown());
        assertEquals("Pincode is invalid", app.text("tvPin"));
        assertNull(AppDriver.dialog());
        assertTrue(app.activity() instanceof UpdateProfileActivity);
        // The session still holds the old name, so nothing was saved.
        assertEquals("Asha Verma", session().getString("username", null));
    }

    @Test
    public void kbcHeaderShowsTheNewValues() {
        AppDriver app = openProfile("ravi", "Karnataka");
        // Only the name and school change; the KBC account returns to TestActivity, where both
        // headers must show the new values.
        app.type("etSName", "Ravi Shankar").type("etSSchoolName", "Lake School").click("btUpdate");
        app.waitFor("the KBC screen with the new name", () -> app.activity() instanceof TestActivity && app.text("tvSName").trim().equals("Ravi Shankar"));
        assertEquals("Ravi Shankar", app.text("tvHSName").trim());
        assertEquals("Lake School", app.text("tvSchoolName"));
        assertEquals("Lake School", app.text("tvHSchoolName"));
        assertEquals("Ravi Shankar", session().getString("username", null));
    }

    @Test
    public void sdCardCardSavesTheProfileThenOpensThePaymentPageWithIt() {
        AppDriver app = new AppDriver().signIn("asha", "asha123");
        app.waitFor("the package cards", () -> app.find("viewPager").isShown());
        ViewPager pager = (ViewPager) app.find("viewPager");
        View sdCard = null;
        // ViewPager keeps live views only near its current page, so the loop moves to each page,
        // settles, and searches the children built so far for the card named SD CARD.
        for (int i = 0; sdCard == null && i < pager.getAdapter().getCount(); i++) { // swipe to the card
            pager.setCurrentItem(i);
            app.settle();
            for (int c = 0; c < pager.getChildCount(); c++)
                if (((TextView) pager.getChildAt(c).findViewById(R.id.tvPackName)).getText().toString().equals("SD CARD")) sdCard = pager.getChildAt(c);
        }
        // The card's button opens the profile screen before payment.
        sdCard.findViewById(R.id.btClick).performClick();
        app.settle();
        assertTrue(app.screen(), app.activity() instanceof UpdateProfileActivity);
        app.waitFor("the state list", () -> app.text("acState").equals("Maharashtra"));
        app.type("etCity", "Nashik").click("btUpdate");
        app.waitForActivity(PaymentGatewayActivity1.class);
        Bundle extras = app.activity().getIntent().getExtras();
        String[][] sent = {{"student_name", "Asha Verma"}, {"parent_email", "asha.verma@example.com"}, {"parent_mobile_no", "9876500001"},
                {"school_name", "Green Valley School"}, {"address", "12 Park Road"}, {"city", "Nashik"}, {"state", "Maharashtra"},
                {"pincode", "411001"}, {"paid_for", "sdk_card"}, {"paid_amount", "999"}};
        // The extras carry the stored profile with the edited city, plus the package's paid_for
        // and amount fields.
        for (String[] f : sent) assertEquals(f[0], f[1], extras.getString(f[0]));
        // The edited city is also written to the session before the payment page opens.
        assertEquals("Nashik", session().getString("city", null));
    }
}

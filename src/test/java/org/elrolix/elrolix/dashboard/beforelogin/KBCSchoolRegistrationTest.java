/*
 * Robolectric tests for school registration before login: the school verifies its name, email and
 * mobile with an OTP, fills in its address and student count, and picks a student list through a
 * chooser before saving and moving to payment. Documents is a ContentProvider, registered under
 * the authority that fill's Uri uses, that serves LIST as students.csv, so the chooser result
 * resolves to a real name, size and bytes. The verified and fill helpers are shared steps, and
 * each test registers the provider before calling fill. The server side is checked through
 * webService.server's school records and uploads.
 */
package org.elrolix.elrolix.dashboard.beforelogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.afterlogin.PaymentGatewayActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KBCSchoolRegistrationTest {
    /**
     * The CSV bytes the provider serves; the stored upload must match them exactly.
     */
    static final byte[] LIST = "Roll,Name\n1,Meera\n2,Arjun\n3,Kabir\n".getBytes();

    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /** A document provider such as the file chooser returns a Uri of. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "text/csv"; }
        /**
         * Returns one row with the display name and size whatever the projection, which is what
         * the app reads to show and size the file.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{"students.csv", LIST.length});
            return c;
        }
        /**
         * Each open writes LIST to a new temp file and returns a read-only descriptor; an
         * IOException is rethrown as FileNotFoundException, the only checked exception openFile
         * may throw.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File f = File.createTempFile("doc", ".csv");
                Files.write(f.toPath(), LIST);
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
        }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AppDriver verified(String name, String email, String phone) {
        AppDriver app = new AppDriver().start();
        app.idleFor(Duration.ofSeconds(3));
        app.click("tvSchoolRegistration");
        app.type("etSName", name).type("etSEmail", email).type("etSMobile", phone).click("btVerify");
        app.waitForText("Enter the OTP");
        // The code is read from the stub server's record for this phone, so the test never
        // hardcodes it.
        app.type("etPopup", webService.server.otpSentTo(phone)).click("btSubmit");
        return app;
    }

    private void fill(AppDriver app, String students) {
        app.type("etAdd", "7 Hill Road").type("acState", "Kerala").type("etCity", "Kochi").type("etTaluka", "Kanayannur")
                .type("etDistrict", "Ernakulam").type("etPin", "682001").type("etHPName", "S. Nair")
                .type("etIncharge", "R. Menon").type("etNOS", students);
        // The select control opens a chooser; answering it with the provider's Uri makes the app
        // fetch the name and bytes from Documents.
        app.click("llSelect");
        Intent chooser = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(app.activity()).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://org.elrolix.docs/document/42")));
        app.settle();
    }

    @Test
    public void aSchoolVerifiesByOtpUploadsItsListAndGoesToPayment() {
        Robolectric.setupContentProvider(Documents.class, "org.elrolix.docs");
        // Robolectric's MimeTypeMap starts empty, so the csv extension is mapped explicitly.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("csv", "text/csv");
        AppDriver app = verified("Hill Top School", "office@hilltop.example", "9811122233");
        fill(app, "3");
        // The total is 900 per student: 3 students give 2700 here, and 2 give 1800 in the next
        // test.
        assertEquals("2700", app.text("etTotal"));
        assertEquals("students.csv", app.text("etFilename"));
        app.click("btSave");
        app.waitForActivity(PaymentGatewayActivity.class);
        assertEquals("2700", app.activity().getIntent().getStringExtra("amt"));

        Map<String, String> school = webService.server.school("Hill Top School");
        assertEquals("office@hilltop.example", school.get("email"));
        assertEquals("Kerala", school.get("state"));
        assertEquals("3", school.get("student_no"));
        assertEquals("2700", school.get("totalamount"));
        // The stored file name ends with the document's display name after some prefix, and the
        // upload kept under school/ must equal LIST.
        assertTrue(school.get("file"), school.get("file").endsWith("_students.csv"));
        assertArrayEquals(LIST, webService.server.upload("school/" + school.get("file")));
    }

    @Test
    public void blankFieldsAWrongOtpAndARepeatedRegistrationAreCaught() {
        Robolectric.setupContentProvider(Documents.class, "org.elrolix.docs");
        AppDriver app = new AppDriver().start();
        app.idleFor(Duration.ofSeconds(3));
        app.click("tvSchoolRegistration").click("btVerify");
        // Verifying with every field empty shows the three labels for name, email and mobile.
        for (String label : new String[]{"tvName", "tvEmail", "tvMobile"}) assertEquals(label, View.VISIBLE, app.find(label).getVisibility());
        app.type("etSName", "Sunrise Public School").type("etSEmail", "office@sunrise.example").type("etSMobile", "9811100000").click("btVerify");
        app.waitForText("Enter the OTP");
        String code = webService.server.otpSentTo("9811100000");
        // Picks whichever of two fixed codes differs from the real one, so the entry is wrong for
        // sure; the form area llAll then stays hidden.
        app.type("etPopup", code.equals("123456") ? "654321" : "123456").click("btSubmit");
        assertEquals(View.GONE, app.find("llAll").getVisibility());
        app.type("etPopup", code).click("btSubmit");

        app.click("btSave");
        // Saving with everything empty shows all eleven labels, including the total and the file.
        for (String label : new String[]{"tvAdd", "tvState", "tvCity", "tvTaluka", "tvDistrict", "tvPin", "tvHPName", "tvIncharge", "tvNos", "tvTotal", "tvFile"})
            assertEquals(label, View.VISIBLE, app.find(label).getVisibility());
        fill(app, "");
        // With an empty student count the total stays empty; typing 2 recomputes it to 1800.
        assertEquals("", app.text("etTotal"));
        app.type("etNOS", "2");
        assertEquals("1800", app.text("etTotal"));
        app.click("btSave");
        app.waitForActivity(PaymentGatewayActivity.class);

        // The same school registering again after reaching payment is refused, and its record
        // keeps the earlier student count of 2.
        app = verified("Sunrise Public School", "office@sunrise.example", "9811100000");
        fill(app, "4");
        app.click("btSave");
        app.waitFor("the refusal", () -> "This school is already registered".equals(AppDriver.toast()));
        assertTrue(app.activity() instanceof KBCSchoolRegistrationActivity);
        assertEquals("2", webService.server.school("Sunrise Public School").get("student_no"));
    }
}

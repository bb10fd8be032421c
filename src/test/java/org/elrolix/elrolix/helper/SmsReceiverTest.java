/*
 * Checks that an incoming SMS carrying the one-time code fills the code popup during sign-up.
 * deliverPdu builds the raw message bytes, which are broadcast the way the system delivers
 * received texts. An unrelated text sent first must leave the field empty.
 */
package org.elrolix.elrolix.helper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.elrolix.elrolix.AppDriver;
import org.elrolix.elrolix.WebServiceRule;
import org.elrolix.elrolix.dashboard.beforelogin.RegisterActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    @Rule
    public WebServiceRule webService = new WebServiceRule();

    /** A 3GPP SMS-DELIVER PDU (no SMSC, GSM 7-bit text), as the radio hands it to the system. */
    static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with the second digit in the high nibble, so "91" becomes
        // 0x19. An odd count pads the high nibble of its last byte with 0xF.
        for (int i = 0; i < from.length(); i += 2)
            pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | from.charAt(i) - '0');
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.writeBytes(new byte[]{0x52, 0x21, 0x71, 0x21, 0x43, 0x00, 0x00});
        pdu.write(body.length());
        // Seven bits per character, rounded up: 15 characters need (105 + 7) / 8 = 14 bytes.
        byte[] packed = new byte[(body.length() * 7 + 7) / 8];
        for (int i = 0; i < body.length(); i++) {
            int bit = i * 7, septet = body.charAt(i) & 0x7F;
            // Character i starts at bit i*7. Its low bits go into byte bit/8, and the compound
            // assignment drops whatever exceeds eight bits. With an offset above 1 the seven bits
            // cross a byte edge, so the rest goes into the next byte: i = 1 starts at bit 7,
            // leaving 6 bits for byte 1.
            packed[bit / 8] |= septet << (bit % 8);
            if (bit % 8 > 1) packed[bit / 8 + 1] |= septet >> (8 - bit % 8);
        }
        pdu.writeBytes(packed);
        return pdu.toByteArray();
    }

    @Test
    public void anIncomingSmsFillsTheOtpField() {
        AppDriver app = new AppDriver().start();
        app.idleFor(Duration.ofSeconds(3));
        app.click("tvSignUp").type("etSName", "Neha Rao").type("etSEmail", "neha@example.com")
                .type("etSMobile", "9876512345").click("btVerify");
        app.waitForText("Enter the OTP");
        String code = webService.server.otpSentTo("9876512345");

        // The "pdus" array and the "format" extra are what the platform reads to rebuild
        // SmsMessage objects from this broadcast.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu("919812399999", "See you at 5 pm")});
        sms.putExtra("format", "3gpp");
        AppDriver.context().sendBroadcast(sms);
        app.settle();
        assertEquals("", app.text("etPopup"));
        sms.putExtra("pdus", new Object[]{deliverPdu("919812300000", "Your Elrolix code is: " + code)});
        AppDriver.context().sendBroadcast(sms);
        app.settle();
        assertEquals(code, app.text("etPopup"));
        app.click("btSubmit");
        app.waitForActivity(RegisterActivity.class);
    }
}

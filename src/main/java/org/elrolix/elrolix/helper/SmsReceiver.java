package org.elrolix.elrolix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED and hands the message body to the listener
 * bound last (the OTP popup), which takes the code after the colon, e.g. "Your OTP is: 123456".
 */
public class SmsReceiver extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (data == null) {
            return;
        }
        Object[] pdus = (Object[]) data.get("pdus");
        String format = data.getString("format");
        if (pdus == null) {
            return;
        }
        // A long SMS comes in several parts; their bodies are joined into one message.
        StringBuilder messageBody = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu, format);
            messageBody.append(smsMessage.getMessageBody());
        }
        // No popup is open until a listener is bound.
        if (mListener != null) {
            mListener.messageReceived(messageBody.toString());
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}

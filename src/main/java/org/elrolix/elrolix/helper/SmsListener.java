package org.elrolix.elrolix.helper;

/**
 * Receives the body of an incoming SMS from SmsReceiver.
 */
public interface SmsListener {
    void messageReceived(String messageText);
}

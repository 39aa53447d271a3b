/*
 * Stand-in for the JSR-120 Wireless Messaging API interface of the same name, which no package
 * registry serves. It holds only what this game calls; on a phone the platform provides the real
 * one, and Connector.open("sms://...") returns it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}

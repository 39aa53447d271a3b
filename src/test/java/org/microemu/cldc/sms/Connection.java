package org.microemu.cldc.sms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only "sms" connection, found by MicroEmulator's Connector by its package name. Unless a
 * test sets paid, it refuses like the emulator without SMS; when paid it accepts every message.
 */
public class Connection implements ClosedConnection, MessageConnection, TextMessage {
    public static boolean paid;
    public static String lastAddress;
    public static String lastText;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!paid) {
            throw new ConnectionNotFoundException(name);
        }
        lastAddress = name;
        return this;
    }

    public Message newMessage(String type) {
        return this;
    }

    public void send(Message message) {
    }

    public void setPayloadText(String text) {
        lastText = text;
    }

    public void close() {
    }
}

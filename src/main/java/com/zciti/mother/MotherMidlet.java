/*
 * Entry point of the MIDlet. The first startApp reads the four purchase-dialog properties into
 * static fields, builds the single game canvas and shows it. Later startApp calls leave both as
 * they are. The static instance lets other code reach the display helpers, and quit calls
 * destroyApp and then notifies the platform that the MIDlet is destroyed.
 */
package com.zciti.mother;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.MotherCanvas;

// 程序入口
public final class MotherMidlet extends MIDlet {
    /**
     * Set on every startApp, so it holds the running MIDlet for code that has no reference to it,
     * such as the tests that reach gameCanvas through it.
     */
    public static MotherMidlet instance;

    /**
     * SMS address and text of the purchase dialog, from the application properties
     * Mother-Primary-Address, Mother-Primary-Tag, Mother-Secondary-Address and
     * Mother-Secondary-Tag.
     */
    public static String primaryAddress;
    public static String primaryTag;
    public static String secondaryAddress;
    public static String secondaryTag;

    /**
     * Null until the first startApp; once it is set, later startApp calls skip re-reading the
     * properties.
     */
    public MotherCanvas gameCanvas;

    protected void startApp() {
        instance = this;
        // A resumed MIDlet keeps its canvas and whatever screen was showing.
        if (gameCanvas == null) {
            primaryAddress = getAppProperty("Mother-Primary-Address");
            primaryTag = getAppProperty("Mother-Primary-Tag");
            secondaryAddress = getAppProperty("Mother-Secondary-Address");
            secondaryTag = getAppProperty("Mother-Secondary-Tag");
            gameCanvas = new MotherCanvas(this);
            showScreen(gameCanvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public final void showScreen(Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }

    public final void showAlert(Alert alert, Displayable next) {
        Display.getDisplay(this).setCurrent(alert, next);
    }

    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}

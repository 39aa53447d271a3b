package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import com.zciti.mother.MotherMidlet;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet headless in MicroEmulator, as the phone does, and plays it with keys. Each test
 * class runs in its own JVM, so each gets a fresh game and an empty record store.
 */
public abstract class GameTestBase {
    protected static MotherCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "com.zciti.mother.MotherMidlet"});
        game = MotherMidlet.instance.gameCanvas;
    }

    /** Presses and releases a key the way a player does, a couple of frames each. */
    protected static void press(int key) throws InterruptedException {
        game.keyPressed(key);
        Thread.sleep(250);
        game.keyReleased(key);
        Thread.sleep(250);
    }

    protected static void waitFor(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    protected static void waitForState(int state, int seconds) throws InterruptedException {
        waitFor("gameState " + state, seconds, () -> game.gameState == state);
    }

    protected static Displayable current() {
        return Display.getDisplay(MotherMidlet.instance).getCurrent();
    }

    /** Reads a field that the game keeps private, for looking only. */
    protected static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    protected static BabyScene room() {
        return (BabyScene) game.scene;
    }

    protected static boolean messageOpen() throws Exception {
        return ((Boolean) read(room(), "dialogOpen")).booleanValue();
    }

    /** Pages through the open message with select until it closes. */
    protected static void closeMessage() throws Exception {
        for (int i = 0; i < 20 && messageOpen(); i++) {
            press(-5);
        }
    }

    /** Fills the name form and presses its OK command, as the phone's form does. */
    protected static void submitForm(String name, String year, String month, String day) throws Exception {
        BabyInfoForm form = (BabyInfoForm) current();
        ((TextField) form.get(0)).setString(name);
        ((TextField) form.get(2)).setString(year);
        ((TextField) form.get(3)).setString(month);
        ((TextField) form.get(4)).setString(day);
        form.commandAction((Command) read(form, "okCommand"), form);
        Thread.sleep(300);
    }

    /** Menu entry 0 without a save: loading, story (skipped), intro and name form, to the name form. */
    protected static void startNewGameToForm() throws Exception {
        waitForState(3, 20);
        press(-5);
        waitForState(13, 20);
        press(-7);
        waitForState(14, 5);
        waitFor("intro message", 5, () -> game.sprite.text != null);
        for (int i = 0; i < 20 && !(current() instanceof BabyInfoForm); i++) {
            press(-5);
        }
    }

    /** A whole new game up to the room, with the first task message closed. */
    protected static void enterRoom() throws Exception {
        startNewGameToForm();
        submitForm("\u8c46\u8c46", "2026", "4", "1");
        for (int i = 0; i < 20 && game.gameState != 10; i++) {
            press(-5);
        }
        closeMessage();
    }
}

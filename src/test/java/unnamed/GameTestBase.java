package unnamed;

import java.lang.reflect.Field;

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
    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected static MotherCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "com.zciti.mother.MotherMidlet"});
        game = MotherMidlet.instance.gameCanvas;
    }

    /** Presses and releases a key the way a player does, each held until a frame has read it. */
    protected static void press(int key) throws Exception {
        game.keyPressed(key);
        waitFor("key " + key + " read", 10, () -> lastKey() == key);
        Thread.sleep(120);
        game.keyReleased(key);
        waitFor("key release read", 10, () -> lastKey() == 0);
        Thread.sleep(120);
    }

    private static int lastKey() {
        try {
            return ((Integer) read(game, "lastKeyCode")).intValue();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static void waitFor(String what, int seconds, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    protected static void waitForState(int state, int seconds) throws Exception {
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

    /** Lets running animations end and closes every queued message, one at a time. */
    protected static void settle() throws Exception {
        java.util.Vector queue = (java.util.Vector) read(game, "eventQueue");
        for (int i = 0; i < 200; i++) {
            if (messageOpen()) {
                closeMessage();
            } else if (queue.size() > 0 || (game.baby.state >= 5 && game.baby.state <= 8)) {
                Thread.sleep(100);
            } else {
                return;
            }
        }
    }

    /** Fills the name form and presses its OK command, as the phone's form does. */
    protected static void submitForm(BabyInfoForm form, String name, String year, String month, String day) throws Exception {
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
        waitFor("intro message", 5, () -> game.pager.text != null);
        for (int i = 0; i < 20 && !(current() instanceof BabyInfoForm); i++) {
            press(-5);
        }
    }

    /** A whole new game up to the room, with the first task message closed. */
    protected static void enterRoom() throws Exception {
        startNewGameToForm();
        submitForm((BabyInfoForm) current(), "\u8c46\u8c46", "2026", "4", "1");
        for (int i = 0; i < 20 && game.gameState != 10; i++) {
            press(-5);
        }
        closeMessage();
    }

    /** -6 in the room opens the in-game menu; down to the entry, then select. */
    protected static void openMenuEntry(int entry) throws Exception {
        press(-6);
        waitForState(17, 5);
        for (int i = 0; i < entry; i++) {
            press(-2);
        }
        press(-5);
    }

    /** Moves down a list of the in-game menu to the entry and selects it. */
    protected static void chooseEntry(int entry) throws Exception {
        for (int i = 0; i < entry; i++) {
            press(-2);
        }
        press(-5);
    }

    /** Sets the game clock as a saved game holds it. */
    protected static void setClock(int day, int minutes) {
        game.clock.dayCount = day;
        game.clock.lateMinutes = minutes > 1380 ? minutes - 1380 : 0;
        game.clock.activeMinutes = minutes - game.clock.lateMinutes;
    }

    /**
     * Closes what is queued and puts the clock on day's minute 91, half a minute before the next
     * stat decay; an active baby gets no task reminders.
     */
    protected static void quiet(int day) throws Exception {
        settle();
        game.baby.active = true;
        setClock(day, 91);
    }
}

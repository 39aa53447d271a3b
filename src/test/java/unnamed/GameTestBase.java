package unnamed;

import java.util.function.BooleanSupplier;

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
}

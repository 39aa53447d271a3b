/*
 * Checks that the last main-menu entry, reached by up from entry 0, ends the game thread, releases
 * the sound player and stops the MIDlet.
 */
package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.zciti.mother.MotherMidlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ExitTest extends GameTestBase {
    @Test
    public void exitReleasesTheSoundAndQuits() throws Exception {
        waitForState(3, 20);
        assertSame(MotherMidlet.instance, MIDletBridge.getCurrentMIDlet());
        press(-1);
        press(-5);
        Thread gameThread = (Thread) read(game, "gameThread");
        // Waits up to five seconds for the game loop to end.
        gameThread.join(5000);
        assertFalse(gameThread.isAlive());
        assertNull(game.sound.player);
        assertNotSame(MotherMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}

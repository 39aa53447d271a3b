/*
 * Two presses of up from entry 0 reach entry 6. Selecting it shows state 21, after which the game
 * thread ends and the MIDlet is no longer current.
 */
package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.zciti.mother.MotherMidlet;

import static org.junit.Assert.assertNotSame;

public class HomepageTest extends GameTestBase {
    @Test
    public void homepageAsksThePhoneToOpenThePortalThenQuits() throws Exception {
        waitForState(3, 20);
        press(-1);
        press(-1);
        press(-5);
        waitForState(21, 5);
        Thread gameThread = (Thread) read(game, "gameThread");
        gameThread.join(5000);
        assertNotSame(MotherMidlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}

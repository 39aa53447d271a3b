/*
 * Two tests run in name order on one game, because the second starts from the room the first
 * entered and does not enter it again. Connection.paid is set before the first purchase and is
 * still set for the second. The first buys gold through in-game settings entry 1 and checks the
 * SMS address and the 2000 gain. The second opens the gift box through the same dialog, spins the
 * wheel and checks that its reward is added.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A paid purchase, as a test alone can make it: gold from the settings, the gift wheel from the box. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaidGiftTest extends GameTestBase {
    @Test
    public void a_paidGoldPurchaseAddsTwoThousandGold() throws Exception {
        enterRoom();
        quiet(0);
        Connection.paid = true;
        int gold = game.inventory.gold;
        openMenuEntry(7);
        chooseEntry(1);
        assertEquals(20, game.gameState);
        press(-6);
        // The send finishes apart from the key press, so the test polls for dialog state 2 before
        // confirming with -7.
        waitFor("sent", 10, () -> game.dialog.state == 2);
        assertEquals("sms://" + com.zciti.mother.MotherMidlet.secondaryAddress, Connection.lastAddress);
        press(-7);
        assertEquals(10, game.gameState);
        assertEquals(gold + 2000, game.inventory.gold);
    }

    @Test
    public void b_paidGiftOpensTheWheelThatPaysItsGold() throws Exception {
        quiet(0);
        BabyScene.giftBoxShown = true;
        press(35);
        assertEquals(20, game.gameState);
        assertEquals(3, game.selection);
        press(-6);
        waitFor("sent", 10, () -> game.dialog.state == 2);
        press(-7);
        assertEquals(19, game.gameState);
        assertTrue(BabyScene.giftActive);
        int gold = game.inventory.gold;
        press(53);
        waitFor("the wheel to stop", 15, () -> room().giftReady);
        waitFor("the result", 10, () -> messageOpen());
        // The wheel's amount is read by field name from the room, and the assertion allows only
        // 200, 300 or 1500.
        int reward = ((Integer) read(room(), "reward")).intValue();
        assertTrue(reward == 200 || reward == 300 || reward == 1500);
        closeMessage();
        assertEquals(gold + reward, game.inventory.gold);
        assertEquals(10, game.gameState);
    }
}

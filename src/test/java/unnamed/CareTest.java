/*
 * Runs the care entries of the in-game menu (entry 2) and the decoration shop (entry 4) in one
 * game, in name order. Each test starts from the quiet room the one before left. The diary test
 * relies on the sms connection refusing unpaid sends, so its send ends in state 3.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import javax.microedition.lcdui.Command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Care entries of the in-game menu and the decoration shop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CareTest extends GameTestBase {
    @Test
    public void a_comfortRaisesMoodTenPerStroke() throws Exception {
        enterRoom();
        quiet(0);
        game.baby.mood = 40;
        openMenuEntry(2);
        press(-5);
        // The strokes run while the inventory is hidden; its showing again marks the end of
        // comfort.
        waitFor("ten strokes", 10, () -> !game.inventory.visible);
        assertEquals(100, game.baby.mood);
        settle();
    }

    @Test
    public void b_floorNeedsStrengthHundredThenTheBabyCrawlsAndIsPickedUp() throws Exception {
        quiet(0);
        // Below 100 strength the floor entry only shows a message, and the baby stays awake.
        game.baby.strength = 50;
        openMenuEntry(2);
        chooseEntry(1);
        assertTrue(messageOpen());
        assertTrue((Boolean) read(game.baby, "awake"));
        settle();
        game.baby.strength = 100;
        openMenuEntry(2);
        chooseEntry(1);
        assertFalse((Boolean) read(game.baby, "awake"));
        // States 10 to 19 are the floor states, on the row at y 252. Entry 2 then picks the baby
        // up and puts it back at x 98.
        assertTrue(game.baby.state >= 10 && game.baby.state <= 19);
        assertEquals(252, game.baby.posY);
        openMenuEntry(2);
        chooseEntry(2);
        assertTrue((Boolean) read(game.baby, "awake"));
        assertEquals(98, game.baby.posX);
        settle();
    }

    @Test
    public void c_diarySmsOpensTheTextBoxWhoseSendAndBackWork() throws Exception {
        quiet(0);
        openMenuEntry(2);
        chooseEntry(3);
        assertTrue(messageOpen());
        waitFor("text box", 5, () -> current() == game.inputBox);
        game.inputBox.setString("\u4eca\u5929\u5b9d\u5b9d\u7b11\u4e86");
        // The commands are private fields, so they are fetched by reflection and fired as the
        // phone would fire them.
        game.commandAction((Command) read(game, "sendCommand"), game.inputBox);
        waitFor("send fails unpaid", 10, () -> game.dialog.state == 3);
        // The message's first character is the code 1, followed by the typed text.
        assertEquals("1\u4eca\u5929\u5b9d\u5b9d\u7b11\u4e86", game.dialog.message.substring(0, 1) + game.inputText);
        game.commandAction((Command) read(game, "backCommand"), game.inputBox);
        waitFor("back in the room", 5, () -> current() == game);
        assertEquals(10, game.gameState);
        assertEquals(0, game.dialog.state);
        settle();
    }

    @Test
    public void d_decorationShopPreviewsBuysAndCancels() throws Exception {
        quiet(0);
        openMenuEntry(4);
        press(-5);
        assertTrue((Boolean) read(room(), "shopOpen"));
        press(-4);
        press(-5);
        // Right then select previews floor 2; -7 cancels the preview and restores floor 10.
        assertEquals((byte) 2, read(room(), "floorIndex"));
        press(-7);
        assertEquals((byte) 10, read(room(), "floorIndex"));
        openMenuEntry(4);
        press(-5);
        press(-4);
        press(-4);
        // exactly the price is enough here
        game.inventory.gold = 350;
        // -6 buys the previewed floor. 350 gold leaves exactly 0, and after -7 floor 3 stays.
        press(-6);
        assertEquals(0, game.inventory.gold);
        press(-7);
        assertEquals((byte) 3, read(room(), "floorIndex"));
        // too little gold for a wall opens the purchase dialog
        game.inventory.gold = 1199;
        openMenuEntry(4);
        press(-5);
        for (int i = 0; i < 10; i++) {
            press(-4);
        }
        press(-6);
        // State 20 is the purchase dialog, with selection 1. Neither the gold nor the wall
        // changes, and -7 returns to the room as the current screen.
        assertEquals(20, game.gameState);
        assertEquals(1, game.selection);
        assertEquals(1199, game.inventory.gold);
        assertNotEquals((byte) 1, read(room(), "wallIndex"));
        press(-7);
        assertEquals(10, game.gameState);
        assertSame(game, current());
    }
}

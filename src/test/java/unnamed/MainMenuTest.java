/*
 * Walks the main menu and each screen it opens in one game, in name order. Each test starts on the
 * menu (state 3) that the one before returned to. openEntry presses down until the private
 * menuIndex matches the wanted entry.
 */
package unnamed;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main menu and the screens it opens, in one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest extends GameTestBase {
    private static int menuIndex() throws Exception {
        return ((Integer) read(game, "menuIndex")).intValue();
    }

    private static void openEntry(int entry) throws Exception {
        while (menuIndex() != entry) {
            press(-2);
        }
        press(-5);
    }

    @Test
    public void a_menuWrapsAndHighlightsBeforeOpening() throws Exception {
        waitForState(3, 20);
        // Up from 0 wraps to 7 and down from 7 back to 0; two rights from 0 reach 2.
        press(-1);
        assertEquals(7, menuIndex());
        press(-2);
        assertEquals(0, menuIndex());
        press(-4);
        press(-4);
        assertEquals(2, menuIndex());
        // Right after select the state is still 3, and state 4 follows only afterwards.
        press(-5);
        assertEquals(3, game.gameState);
        waitForState(4, 5);
    }

    @Test
    public void b_helpAndAboutGoBackWithTheRightSoftKey() throws Exception {
        press(-7);
        assertEquals(3, game.gameState);
        openEntry(3);
        waitForState(5, 5);
        press(-7);
        assertEquals(3, game.gameState);
    }

    @Test
    public void c_settingsResetTheSaveAndToggleMusic() throws Exception {
        openEntry(1);
        waitForState(7, 5);
        // Select on the reset row asks first (sub-state 1); -6 confirms, giving sub-state 3 and
        // task stage -1.
        press(-5);
        assertEquals((byte) 1, read(game, "subState"));
        press(-6);
        assertEquals((byte) 3, read(game, "subState"));
        assertEquals(-1, game.tasks.stage);
        press(-7);
        // music off, then on again
        press(-2);
        press(-5);
        press(-2);
        press(-6);
        assertFalse(game.sound.musicOn);
        press(-5);
        press(-1);
        press(-6);
        assertTrue(game.sound.musicOn);
        assertEquals("main.mid", game.sound.path);
        press(-7);
        assertEquals(3, game.gameState);
    }

    @Test
    public void d_purchaseFromTheMenuStaysUnpaidHere() throws Exception {
        int gold = game.inventory.gold;
        openEntry(4);
        waitForState(20, 5);
        // -6 sends, and the sms connection refuses, so the state reaches 3 and the gold is
        // unchanged.
        press(-6);
        waitFor("the send to fail", 10, () -> game.dialog.state == 3);
        press(-7);
        assertEquals(3, game.gameState);
        assertEquals(0, game.dialog.state);
        assertEquals(gold, game.inventory.gold);
    }

    @Test
    public void e_guideTabsLeaveOnlyFromTheLastTab() throws Exception {
        openEntry(5);
        waitForState(16, 5);
        // Select on a tab other than the last keeps the guide open; left moves to tab 3, where
        // select leaves.
        press(-5);
        assertEquals(16, game.gameState);
        press(-3);
        assertEquals((byte) 3, read(game, "guideTab"));
        press(-5);
        assertEquals(3, game.gameState);
    }

    @Test
    public void f_musicStopsWhenHiddenAndResumesWhenShown() throws Exception {
        assertEquals("main.mid", game.sound.path);
        assertEquals(Player.STARTED, game.sound.player.getState());
        // hideNotify stops the player without closing it; showNotify then closes that player and
        // starts the menu track in a new one.
        game.hideNotify();
        Player stopped = game.sound.player;
        assertNotEquals(Player.STARTED, stopped.getState());
        game.showNotify();
        assertEquals("main.mid", game.sound.path);
        assertEquals(Player.CLOSED, stopped.getState());
        // a track the phone can't open (here an AMR one) plays nothing, and the next one plays
        game.sound.play("main.amr", -1);
        assertNull(game.sound.player);
        // After the failed track, showNotify plays the menu track again.
        game.showNotify();
        assertEquals(Player.STARTED, game.sound.player.getState());
    }
}

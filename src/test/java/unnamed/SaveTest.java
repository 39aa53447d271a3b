package unnamed;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import com.zciti.mother.MotherMidlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In-game settings entry 0 saves and goes to the menu; a new start brings the game back. */
public class SaveTest extends GameTestBase {
    @Test
    public void savedGameComesBackInTheMenuAndAfterAStartAgain() throws Exception {
        enterRoom();
        quiet(2);
        game.inventory.gold = 1234;
        game.baby.strength = 321;
        game.baby.diaper = 60;
        int milk = game.inventory.getStackAt(0).amount;
        openMenuEntry(7);
        chooseEntry(0);
        assertEquals(3, game.gameState);
        // menu entry 0 returns to the room
        press(-5);
        waitForState(15, 5);
        waitForState(10, 15);
        assertEquals(1234, game.inventory.gold);
        // save again, then quit from the main menu
        quiet(2);
        openMenuEntry(7);
        chooseEntry(0);
        press(-1);
        press(-5);
        startAgain();
        press(-5);
        waitFor("the baby back", 20, () -> game.gameState == 10 && game.baby != null);
        assertEquals(1234, game.inventory.gold);
        assertEquals("\u8c46\u8c46", game.baby.name);
        assertEquals(321, game.baby.strength);
        assertEquals(60, game.baby.diaper);
        assertEquals(4, game.baby.birthMonth);
        assertEquals(1, game.baby.birthDay);
        assertEquals(milk, game.inventory.getStackAt(0).amount);
        assertEquals(0, game.tasks.stage);
        assertEquals(2, game.clock.dayCount);
        // saved now, after the loading screen (lastState 15), the record holds no game: the next
        // start makes a new store
        game.saveGame();
        game.exitGame();
        startAgain();
        assertTrue(BabyCareUtils.cache.isEmpty());
        RecordStore store = RecordStore.openRecordStore("mother", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    /** Starts again on the same phone: a new MIDlet, whose record store is all it remembers. */
    private static void startAgain() throws Exception {
        ((Thread) read(game, "gameThread")).join(5000);
        BabyCareUtils.cache.clear();
        BabyCareUtils.imageCache.clear();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        game = MotherMidlet.instance.gameCanvas;
        waitForState(3, 20);
    }
}

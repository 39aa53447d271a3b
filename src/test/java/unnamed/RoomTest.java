package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One game in the room, played through its clock, in-game menu, stats panel and bag. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest extends GameTestBase {
    @Test
    public void a_roomLifeFollowsTheClock() throws Exception {
        enterRoom();
        // every 30 minutes the stats decay
        int hunger = game.baby.hunger;
        setClock(0, 28);
        waitFor("minute 30", 10, () -> game.clock.getMinutes() >= 30);
        Thread.sleep(300);
        assertEquals(hunger - 5, game.baby.hunger);
        closeMessage();
        // from minute 1380 the baby sleeps, and 1440 starts a new day
        setClock(0, 1379);
        waitFor("sleep", 10, () -> game.baby.state == 0);
        setClock(0, 1439);
        waitFor("new day", 10, () -> game.clock.dayCount == 1);
        assertTrue(game.clock.getMinutes() < 5);
        // the grow-up scene at minute 10 of day 1
        setClock(1, 9);
        waitFor("grow-up scene", 10, () -> game.baby.state == 20);
        // events of /event/1.dat come from day 2, as messages shown one at a time
        closeMessage();
        setClock(2, 479);
        waitFor("the hour 8 event", 10, () -> messageOpen() && game.pager.text.startsWith("\u65e9\u4e0a\u516b\u70b9"));
        closeMessage();
    }

    @Test
    public void b_inGameMenuOpensOnlyTheClinicAtHealthZero() throws Exception {
        setClock(0, 100);
        game.baby.health = 0;
        openMenuEntry(0);
        assertEquals(-1, read(room(), "mode"));
        assertTrue(messageOpen());
        closeMessage();
        game.baby.health = 100;
        // actions are locked before day 1
        openMenuEntry(3);
        assertEquals(10, game.gameState);
        assertEquals(-1, read(room(), "mode"));
        closeMessage();
    }

    @Test
    public void c_statsPanelShowsTheStarSignAndClosesWithBack() throws Exception {
        openMenuEntry(0);
        assertEquals(17, game.gameState);
        assertEquals(0, read(room(), "mode"));
        // born on April 1: Aries
        assertEquals(0, BabyCareUtils.zodiacSignIndex(game.baby.birthMonth, game.baby.birthDay));
        press(-7);
        assertEquals(10, game.gameState);
        closeMessage();
    }

    @Test
    public void d_bagUsesOneOfTheSelectedStack() throws Exception {
        ShopItem tissues = game.inventory.getStackAt(1);
        assertEquals(4, tissues.code);
        int before = tissues.amount;
        game.baby.setState(9);
        openMenuEntry(1);
        press(-2);
        press(-5);
        assertEquals(before - 1, tissues.amount);
        settle();
        // a stack used up leaves the bag
        ShopItem nappies = game.inventory.getStackAt(2);
        nappies.amount = 1;
        int stacks = game.inventory.stackCount;
        openMenuEntry(1);
        press(-2);
        press(-2);
        press(-5);
        assertEquals(stacks - 1, game.inventory.stackCount);
        assertFalse(game.inventory.stacks.contains(nappies));
        settle();
        // refused from minute 1380
        setClock(0, 1385);
        openMenuEntry(1);
        press(-5);
        assertTrue(messageOpen());
        assertEquals(before - 1, tissues.amount);
    }
}

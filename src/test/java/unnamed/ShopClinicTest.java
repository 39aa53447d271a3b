/*
 * Two tests run in name order on one game: the first enters the room, the second goes on from it.
 * openScene opens an in-game menu entry, confirms with -5, and passes through loading state 15
 * into state 10 with the expected scene class. The shop test buys furniture for 400 and checks
 * that each bought item stands in the room once, even after another visit. The clinic test pays
 * for a refill, a cure and a medicine, then reaches the purchase dialog with too little gold.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop (in-game menu 5) and the clinic (menu 6), each opened through the loading screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopClinicTest extends GameTestBase {
    private static void openScene(int entry, Class scene) throws Exception {
        openMenuEntry(entry);
        press(-5);
        waitForState(15, 5);
        // The scene class is checked during loading state 15, before the wait for state 10.
        assertTrue(scene.isInstance(game.scene));
        waitForState(10, 15);
    }

    @Test
    public void a_shopSellsFurnitureThatThenStandsInTheRoom() throws Exception {
        enterRoom();
        quiet(0);
        openScene(5, ShopScreen.class);
        waitFor("the shop track", 5, () -> "shop.mid".equals(game.sound.path));
        ShopScreen shop = (ShopScreen) game.scene;
        // furniture: bottom right of the grid
        press(-4);
        press(-2);
        press(-5);
        assertEquals(4, shop.mode);
        // Four steps down in the furniture list reach the item priced 400.
        for (int i = 0; i < 4; i++) {
            press(-2);
        }
        int gold = game.inventory.gold;
        press(-5);
        assertEquals(gold - 400, game.inventory.gold);
        press(-5);
        press(-2);
        press(-5);
        press(-5);
        press(-7);
        press(-7);
        waitFor("the room", 5, () -> game.scene instanceof BabyScene);
        assertEquals("family.mid", game.sound.path);
        // each bought balloon stands once, also after one more visit
        openScene(5, ShopScreen.class);
        press(-7);
        waitFor("the room", 5, () -> game.scene instanceof BabyScene);
        // Level ids 207 and 212 each appear once among the room's items, so a second visit does
        // not add them again.
        assertEquals(1, countInRoom(207));
        assertEquals(1, countInRoom(212));
    }

    private static int countInRoom(int levelId) {
        int count = 0;
        for (int i = 0; i < room().items.size(); i++) {
            // Counts the room items whose levelId matches.
            count += ((LevelEntry) room().items.elementAt(i)).levelId == levelId ? 1 : 0;
        }
        return count;
    }

    @Test
    public void b_clinicRefillsHealthCuresAndSellsMedicine() throws Exception {
        quiet(0);
        game.baby.health = 40;
        game.baby.illness = 1;
        game.inventory.gold = 2000;
        openScene(6, ClinicScene.class);
        waitFor("the hospital track", 5, () -> "hospital.mid".equals(game.sound.path));
        ClinicScene clinic = (ClinicScene) game.scene;
        // Gold is read after the scene opens: the refill costs 1000, the cure 100 more, and the
        // medicine 350 more, 1450 in all.
        int gold = game.inventory.gold;
        press(-5);
        assertEquals(100, game.baby.health);
        assertEquals(gold - 1000, game.inventory.gold);
        press(-5);
        press(-4);
        press(-5);
        assertEquals(-1, game.baby.illness);
        assertEquals(gold - 1100, game.inventory.gold);
        press(-5);
        // down opens the medicine list
        press(-2);
        assertEquals(4, clinic.mode);
        int stacks = game.inventory.stackCount;
        press(-5);
        assertEquals(gold - 1450, game.inventory.gold);
        assertEquals(stacks + 1, game.inventory.stackCount);
        // The medicine opens a new stack at the end with item code 401.
        assertEquals(401, game.inventory.getStackAt(stacks).code);
        press(-5);
        press(-7);
        assertEquals(0, clinic.mode);
        // too little gold for a refill opens the purchase dialog
        game.baby.health = 40;
        // 999 is one short of the 1000 refill, so state 20 opens and health stays 40.
        game.inventory.gold = 999;
        press(-3);
        press(-5);
        assertEquals(20, game.gameState);
        assertEquals(40, game.baby.health);
    }
}

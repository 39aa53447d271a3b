/*
 * Walks a new game through task stages 0 to 3 from the room; each stage's action adds 20 gold to
 * the starting 2000 and moves the stage on by one.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TaskTest extends GameTestBase {
    @Test
    public void eachStageActionPaysTwentyGoldAndShowsTheNextTask() throws Exception {
        enterRoom();
        assertEquals(0, game.tasks.stage);
        assertEquals(2000, game.inventory.gold);
        // stage 0: open the stats panel and close it
        openMenuEntry(0);
        press(-7);
        assertEquals(1, game.tasks.stage);
        assertEquals(2020, game.inventory.gold);
        waitFor("task 1 message", 5, () -> game.pager.text.equals(game.tasks.getTask()));
        closeMessage();
        // stage 1: breast milk 101 from the bag
        openMenuEntry(1);
        press(-5);
        assertEquals(2, game.tasks.stage);
        assertEquals(2040, game.inventory.gold);
        // stage 2: comfort
        for (int i = 0; i < 5; i++) {
            closeMessage();
        }
        openMenuEntry(2);
        press(-5);
        assertEquals(3, game.tasks.stage);
        assertEquals(2060, game.inventory.gold);
    }
}

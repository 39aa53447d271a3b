package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TaskTest extends GameTestBase {
    @Test
    public void eachStageActionPaysTwentyGoldAndShowsTheNextTask() throws Exception {
        enterRoom();
        assertEquals(0, game.config.stage);
        assertEquals(2000, game.effects.gold);
        // stage 0: open the stats panel and close it
        openMenuEntry(0);
        press(-7);
        assertEquals(1, game.config.stage);
        assertEquals(2020, game.effects.gold);
        waitFor("task 1 message", 5, () -> game.sprite.text.equals(game.config.getTask()));
        closeMessage();
        // stage 1: breast milk 101 from the bag
        openMenuEntry(1);
        press(-5);
        assertEquals(2, game.config.stage);
        assertEquals(2040, game.effects.gold);
        // stage 2: comfort
        for (int i = 0; i < 5; i++) {
            closeMessage();
        }
        openMenuEntry(2);
        press(-5);
        assertEquals(3, game.config.stage);
        assertEquals(2060, game.effects.gold);
    }
}

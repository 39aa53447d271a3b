/*
 * Checks that the game starts in state 1, reaches state 3 within 20, and then plays main.mid.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends GameTestBase {
    @Test
    public void logoFramesLeadToTheMainMenuWithItsMusic() throws Exception {
        assertEquals(1, game.gameState);
        waitForState(3, 20);
        waitFor("the menu track", 5, () -> "main.mid".equals(game.sound.path));
    }
}

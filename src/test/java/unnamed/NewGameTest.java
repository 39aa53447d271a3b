/*
 * Plays a new game from the story intro through the name form, checks the submitted name and birth
 * date on the baby, then waits for state 10 and its task message.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewGameTest extends GameTestBase {
    @Test
    public void newGameGoesThroughStoryIntroAndNameFormToTheRoom() throws Exception {
        startNewGameToForm();
        assertTrue(current() instanceof BabyInfoForm);
        submitForm((BabyInfoForm) current(), "\u8c46\u8c46", "2026", "4", "1");
        assertEquals("\u8c46\u8c46", game.baby.name);
        assertEquals(4, game.baby.birthMonth);
        assertEquals(1, game.baby.birthDay);
        // Presses -5 until state 10, at most 20 times, however many intro screens come first.
        for (int i = 0; i < 20 && game.gameState != 10; i++) {
            press(-5);
        }
        assertEquals(10, game.gameState);
        assertTrue(messageOpen());
        assertEquals(game.tasks.getTask(), game.pager.text);
        closeMessage();
        assertFalse(messageOpen());
    }
}

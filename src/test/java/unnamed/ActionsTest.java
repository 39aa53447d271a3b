/*
 * Plays each entry of the in-game actions list on day 1 in one shared game. The tests therefore
 * run in name order, each starting from the room the one before left. Each test sets a quiet
 * clock, reads a stat or the gold, opens the action through the menu and checks the change. It
 * then settles queued messages so the next test begins with none open.
 */
package unnamed;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The actions list of the in-game menu (entry 3), open from day 1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActionsTest extends GameTestBase {
    /**
     * Entry 3 of the in-game menu is the actions list; entry is the row chosen inside it.
     */
    private static void openAction(int entry) throws Exception {
        openMenuEntry(3);
        chooseEntry(entry);
    }

    @Test
    public void a_exerciseTrainsStrengthAndTiresTheBaby() throws Exception {
        enterRoom();
        quiet(1);
        int strength = game.baby.strength;
        int tiredness = game.baby.tiredness;
        openAction(0);
        assertEquals(strength + 20, game.baby.strength);
        assertEquals(tiredness - 20, game.baby.tiredness);
        settle();
        // too tired: only the dizzy message
        game.baby.tiredness = 10;
        openAction(0);
        // Strength is still at its first gain, so the exercise done while tired added nothing.
        assertEquals(strength + 20, game.baby.strength);
        waitFor("dizzy message", 5, () -> messageOpen() && game.pager.text.startsWith("\u6655\u4e86"));
        settle();
        // refused at night, and the exercise task is not done by it
        setClock(1, 1385);
        // With full tiredness and the exercise task at stage 4, the night clock is the only reason
        // left to refuse. An unchanged stage and unchanged gold then show the task was not
        // completed.
        game.baby.tiredness = 100;
        game.tasks.stage = 4;
        int gold = game.inventory.gold;
        openAction(0);
        assertEquals(strength + 20, game.baby.strength);
        assertEquals(4, game.tasks.stage);
        assertEquals(gold, game.inventory.gold);
        quiet(1);
    }

    @Test
    public void b_rhymeAddsFortyIntelligence() throws Exception {
        quiet(1);
        int intelligence = game.baby.intelligence;
        openAction(1);
        assertEquals(intelligence + 40, game.baby.intelligence);
        assertTrue(messageOpen());
        settle();
    }

    @Test
    public void c_musicPlaysThreeNotePassesAndAddsFortyArtistry() throws Exception {
        quiet(1);
        int artistry = game.baby.artistry;
        openAction(2);
        assertEquals(artistry + 40, game.baby.artistry);
        assertTrue((Boolean) read(room(), "noteActive"));
        closeMessage();
        // The message is closed first; the notes then get up to 20 seconds to finish their three
        // passes.
        waitFor("three note passes", 20, () -> !((Boolean) read(room(), "noteActive")));
        settle();
    }

    @Test
    public void d_quizPaysOneGoldPerRightAnswerAndEndsOnAWrongOne() throws Exception {
        quiet(1);
        int gold = game.inventory.gold;
        openAction(3);
        assertTrue((Boolean) read(room(), "quizActive"));
        assertEquals(game.quiz.question, game.pager.text);
        // Down moves the highlight from choice 0, so correctAnswer presses reach the right choice
        // and -5 answers it.
        for (int i = 0; i < game.quiz.correctAnswer(); i++) {
            press(-2);
        }
        press(-5);
        assertEquals(gold + 1, game.inventory.gold);
        closeMessage();
        assertEquals(game.quiz.question, game.pager.text);
        // Any choice but the right one ends the quiz: choice 1 when the answer is 0, otherwise
        // choice 0, which needs no presses.
        int wrong = game.quiz.correctAnswer() == 0 ? 1 : 0;
        for (int i = 0; i < wrong; i++) {
            press(-2);
        }
        press(-5);
        assertFalse((Boolean) read(room(), "quizActive"));
        assertTrue(game.pager.text.indexOf("\u5171\u5bf91") > 0);
        assertEquals(gold + 1, game.inventory.gold);
        settle();
    }

    @Test
    public void e_storyBookPagesThroughTheChosenStory() throws Exception {
        quiet(1);
        openAction(4);
        press(-2);
        press(-5);
        String[] lines = (String[]) read(room(), "lines");
        assertEquals(lines[0], game.pager.text);
        // Right pages forward. The cap of ten presses makes a story that never reaches its last
        // line fail the assert below rather than loop.
        for (int i = 0; i < 10 && !game.pager.text.equals(lines[lines.length - 1]); i++) {
            press(-4);
        }
        assertEquals(lines[lines.length - 1], game.pager.text);
        press(-3);
        assertEquals(lines[lines.length - 2], game.pager.text);
        press(-5);
        assertEquals((byte) 0, read(room(), "subState"));
        settle();
    }

    @Test
    public void f_miniGameWinAtTheBottomMarkPaysItsGold() throws Exception {
        quiet(1);
        int gold = game.inventory.gold;
        openAction(5);
        assertTrue(room().subGameActive);
        GameScreen mini = (GameScreen) read(room(), "subGame");
        Thread.sleep(1500);
        press(-5);
        SpriteCluster birds = (SpriteCluster) read(mini, "birds");
        // all birds have flown: only the bottom mark is left to reach
        birds.items.removeAllElements();
        birds.complete = true;
        // Down is held rather than pressed until the birds reach state 12, the win, and only then
        // released.
        game.keyPressed(-2);
        waitFor("win", 10, () -> birds.state == 12);
        game.keyReleased(-2);
        int won = birds.rollResult;
        // The payout lies between 1 and 5 and is added to the gold once -7 leaves the mini game.
        assertTrue(won >= 1 && won <= 5);
        press(-7);
        assertFalse(room().subGameActive);
        assertEquals(gold + won, game.inventory.gold);
    }
}

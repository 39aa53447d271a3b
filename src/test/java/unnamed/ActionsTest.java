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
    private static void openAction(int entry) throws Exception {
        openMenuEntry(3);
        chooseEntry(entry);
    }

    @Test
    public void a_exerciseTrainsStrengthAndTiresTheBaby() throws Exception {
        enterRoom();
        quiet(1);
        int strength = game.board.strength;
        int tiredness = game.board.tiredness;
        openAction(0);
        assertEquals(strength + 20, game.board.strength);
        assertEquals(tiredness - 20, game.board.tiredness);
        settle();
        // too tired: only the dizzy message
        game.board.tiredness = 10;
        openAction(0);
        assertEquals(strength + 20, game.board.strength);
        waitFor("dizzy message", 5, () -> messageOpen() && game.sprite.text.startsWith("\u6655\u4e86"));
        settle();
        // refused at night, and the exercise task is not done by it
        setClock(1, 1385);
        game.board.tiredness = 100;
        game.config.stage = 4;
        int gold = game.effects.gold;
        openAction(0);
        assertEquals(strength + 20, game.board.strength);
        assertEquals(4, game.config.stage);
        assertEquals(gold, game.effects.gold);
        quiet(1);
    }

    @Test
    public void b_rhymeAddsFortyIntelligence() throws Exception {
        quiet(1);
        int intelligence = game.board.intelligence;
        openAction(1);
        assertEquals(intelligence + 40, game.board.intelligence);
        assertTrue(messageOpen());
        settle();
    }

    @Test
    public void c_musicPlaysThreeNotePassesAndAddsFortyArtistry() throws Exception {
        quiet(1);
        int artistry = game.board.artistry;
        openAction(2);
        assertEquals(artistry + 40, game.board.artistry);
        assertTrue((Boolean) read(room(), "noteActive"));
        closeMessage();
        waitFor("three note passes", 20, () -> !((Boolean) read(room(), "noteActive")));
        settle();
    }

    @Test
    public void d_quizPaysOneGoldPerRightAnswerAndEndsOnAWrongOne() throws Exception {
        quiet(1);
        int gold = game.effects.gold;
        openAction(3);
        assertTrue((Boolean) read(room(), "quizActive"));
        assertEquals(game.inventory.question, game.sprite.text);
        for (int i = 0; i < game.inventory.correctAnswer(); i++) {
            press(-2);
        }
        press(-5);
        assertEquals(gold + 1, game.effects.gold);
        closeMessage();
        assertEquals(game.inventory.question, game.sprite.text);
        int wrong = game.inventory.correctAnswer() == 0 ? 1 : 0;
        for (int i = 0; i < wrong; i++) {
            press(-2);
        }
        press(-5);
        assertFalse((Boolean) read(room(), "quizActive"));
        assertTrue(game.sprite.text.indexOf("\u5171\u5bf91") > 0);
        assertEquals(gold + 1, game.effects.gold);
        settle();
    }

    @Test
    public void e_storyBookPagesThroughTheChosenStory() throws Exception {
        quiet(1);
        openAction(4);
        press(-2);
        press(-5);
        String[] lines = (String[]) read(room(), "lines");
        assertEquals(lines[0], game.sprite.text);
        for (int i = 0; i < 10 && !game.sprite.text.equals(lines[lines.length - 1]); i++) {
            press(-4);
        }
        assertEquals(lines[lines.length - 1], game.sprite.text);
        press(-3);
        assertEquals(lines[lines.length - 2], game.sprite.text);
        press(-5);
        assertEquals((byte) 0, read(room(), "subState"));
        settle();
    }

    @Test
    public void f_miniGameWinAtTheBottomMarkPaysItsGold() throws Exception {
        quiet(1);
        int gold = game.effects.gold;
        openAction(5);
        assertTrue(room().subGameActive);
        GameScreen mini = (GameScreen) read(room(), "subGame");
        Thread.sleep(1500);
        press(-5);
        SpriteCluster birds = (SpriteCluster) read(mini, "state");
        // all birds have flown: only the bottom mark is left to reach
        birds.items.removeAllElements();
        birds.complete = true;
        game.keyPressed(-2);
        waitFor("win", 10, () -> birds.state == 12);
        game.keyReleased(-2);
        int won = birds.rollResult;
        assertTrue(won >= 1 && won <= 5);
        press(-7);
        assertFalse(room().subGameActive);
        assertEquals(gold + won, game.effects.gold);
    }
}

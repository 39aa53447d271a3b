/*
 * Drives the outings and the day-5 ending in one game, in name order. It writes the clock and
 * skills straight into the game and then waits for its states: 18 for the outing or ending screen,
 * 10 for the room.
 */
package unnamed;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Outings on days 1 to 3, milestone messages, and the ending on day 5. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DaysTest extends GameTestBase {
    /**
     * The 300 ms sleep gives the shown text time to follow the new skills.
     */
    private static void skills(int strength, int intelligence, int artistry) throws Exception {
        game.baby.strength = strength;
        game.baby.intelligence = intelligence;
        game.baby.artistry = artistry;
        Thread.sleep(300);
    }

    @Test
    public void a_outingAtMinuteTwentyThenBackToTheRoomAndAMilestone() throws Exception {
        enterRoom();
        quiet(1);
        // Minute 19 is one minute before the outing at minute twenty.
        setClock(1, 19);
        waitForState(18, 5);
        assertTrue(game.pager.text.indexOf("\u5916\u5a46") > 0);
        waitForState(10, 20);
        waitFor("milestone at minute 30", 15, () -> messageOpen() && game.pager.text.startsWith("\u60a8\u505a\u7684\u975e\u5e38\u597d"));
        settle();
    }

    @Test
    public void b_endingIsChosenFromTheSkillsAndPoundGoesOnPlaying() throws Exception {
        quiet(5);
        setClock(5, 19);
        waitForState(18, 5);
        // The ending screen stays open, so each skills call changes which ending text is shown.
        skills(50, 60, 70);
        assertTrue(game.pager.text.startsWith("\u975e\u5e38\u9057\u61be"));
        skills(300, 100, 50);
        assertTrue(game.pager.text.indexOf("\u4f53\u80b2") > 0);
        skills(100, 400, 50);
        assertTrue(game.pager.text.indexOf("\u77e5\u8bc6") > 0);
        skills(100, 50, 400);
        assertTrue(game.pager.text.indexOf("\u97f3\u4e50") > 0);
        // a tie for the highest keeps the ending shown before
        skills(400, 400, 50);
        assertTrue(game.pager.text.indexOf("\u97f3\u4e50") > 0);
        skills(100, 100, 100);
        assertTrue(game.pager.text.indexOf("\u5168\u80fd") > 0);
        // Key 35 is pound: it marks the scene finished, returns to the room and lets the clock run
        // past minute 21.
        press(35);
        assertTrue(BabyScene.finished);
        assertEquals(10, game.gameState);
        waitFor("the clock to run again", 5, () -> game.clock.getMinutes() > 21);
    }

    @Test
    public void c_starStartsOverThroughTheResetDoneSettings() throws Exception {
        BabyScene.finished = false;
        quiet(5);
        setClock(5, 19);
        waitForState(18, 5);
        // Key 42 is star: it opens settings with the save reset (sub-state 3, task stage -1). Two
        // -7 presses then reach the main menu.
        press(42);
        assertEquals(7, game.gameState);
        assertEquals(-1, game.tasks.stage);
        assertEquals((byte) 3, read(game, "subState"));
        press(-7);
        press(-7);
        assertEquals(3, game.gameState);
        // after a story that ran to its end, the new one scrolls from the top again
        Field storyY = MotherCanvas.class.getDeclaredField("storyY");
        storyY.setAccessible(true);
        // -172 puts the story at a scrolled-through position. A value above 250 once state 13
        // starts means it began again from the top.
        storyY.setInt(game, -172);
        press(-5);
        waitForState(13, 20);
        waitFor("the story at the top", 5, () -> storyY.getInt(game) > 250);
    }
}

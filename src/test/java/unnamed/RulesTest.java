/*
 * Checks the game's rules directly on the objects of one started game. createBaby runs once after
 * the game reaches state 3; each test then calls methods such as feed, update, addItem, onFire or
 * handleSceneKey and reads the fields and the event queue. The queue is the game's own Vector,
 * read by field name and emptied before each test. All tests share the one baby, inventory and
 * clock, so values one test leaves can carry into the next.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, on the objects of a started game, while it waits in its menu. */
public class RulesTest extends GameTestBase {
    /**
     * Holds the game's event queue by reference, so labels the game adds later show up here.
     */
    private static Vector queue;

    @BeforeClass
    public static void createBaby() throws Exception {
        // Waits up to 20 for state 3 before creating the baby, so the game sits in its menu while
        // the tests touch its objects.
        waitForState(3, 20);
        game.createBaby();
        queue = (Vector) read(game, "eventQueue");
    }

    @Before
    public void emptyQueue() {
        // Emptying the queue before each test keeps firstElement, lastEvent and the size check in
        // the events test to labels that test produced.
        queue.removeAllElements();
    }

    private static String lastEvent() {
        // Expects a non-empty queue of Label objects; Vector.lastElement throws
        // NoSuchElementException when the queue is empty.
        return ((Label) queue.lastElement()).text;
    }

    @Test
    public void feedingShowsTheCappedGainAndUsesOne() {
        BabyPet baby = game.baby;
        ShopItem milk = new ShopItem(101);
        // Feeding at hunger 95 caps hunger at 100, and one unit of the new 101 stack is used,
        // leaving 9.
        baby.hunger = 95;
        baby.feed(milk);
        assertEquals(100, baby.hunger);
        assertEquals(9, milk.amount);
        assertEquals("\u5b9d\u5b9d\u9965\u997f\u503c\u6062\u590d5\u3002", ((Label) queue.firstElement()).text);
        // already full: still used, and the baby throws up
        baby.feed(milk);
        assertEquals(8, milk.amount);
        // A feed when full queues two labels: one starting with STOP second to last, and the
        // full-stomach text last.
        assertTrue(((Label) queue.elementAt(queue.size() - 2)).text.startsWith("STOP"));
        assertEquals("\u5b9d\u5b9d\u9965\u997f\u503c\u5df2\u6ee1\uff0c\u4e0d\u9700\u8981\u518d\u5582\u3002", lastEvent());
        // tissues only help a runny nose
        ShopItem tissues = new ShopItem(4);
        // With the baby in state 1, the tissue feed uses one unit and leaves amount 7.
        baby.setState(1);
        baby.feed(tissues);
        assertEquals(7, tissues.amount);
        // cotton cures a nosebleed, and costs health without one
        baby.illness = 2;
        // Item 8 clears illness 2 to -1, the value the other tests use for no illness.
        baby.feed(new ShopItem(8));
        assertEquals(-1, baby.illness);
        baby.health = 100;
        // With illness now -1, the same item costs 10 health, so 100 becomes 90.
        baby.feed(new ShopItem(8));
        assertEquals(90, baby.health);
    }

    @Test
    public void skillsCapAtThousandAndCareStatsAtHundred() {
        BabyPet baby = game.baby;
        // At 998, item 111 raises strength only to the cap of 1000, and the last label carries +2,
        // the part actually added.
        baby.strength = 998;
        baby.feed(new ShopItem(111));
        assertEquals(1000, baby.strength);
        assertEquals("\u5b9d\u5b9d\u529b\u91cf\u503c+2\u3002", lastEvent());
        baby.strength = 90;
        // exercise adds 20 strength, 90 to 110, so the cap of 1000 holds for skills rather than
        // 100; it also takes 20 tiredness, 100 to 80.
        baby.tiredness = 100;
        baby.exercise();
        assertEquals(110, baby.strength);
        assertEquals(80, baby.tiredness);
        assertTrue(lastEvent().indexOf("\u722c\u884c") > 0);
        // comfort at mood 95 stops at the care cap of 100.
        baby.mood = 95;
        baby.comfort();
        assertEquals(100, baby.mood);
    }

    @Test
    public void decayEmptiesTheDiaperIntoAnIllnessAndHungerIntoLostHealth() {
        BabyPet baby = game.baby;
        baby.illness = -1;
        baby.diaper = 5;
        baby.hunger = 5;
        baby.mood = 100;
        baby.health = 100;
        // One update at minute 100 takes diaper 5 and hunger 5 to 0; the emptied diaper sets
        // illness to 0 or 1, health falls from 100 to 80 and mood from 100 to 95.
        baby.update(100);
        assertEquals(0, baby.diaper);
        assertTrue(baby.illness == 0 || baby.illness == 1);
        assertEquals(0, baby.hunger);
        // the empty stomach and the illness each cost 10 health
        assertEquals(80, baby.health);
        assertEquals(95, baby.mood);
        // from minute 1380 nothing decays and the baby sleeps
        baby.update(1380);
        assertEquals(0, baby.state);
        // Mood still at 95 shows that no decay ran at minute 1380.
        assertEquals(95, baby.mood);
    }

    @Test
    public void stacksMergeUpToNinetyNine() {
        Inventory bag = game.inventory;
        // Stack 0 of the inventory createBaby built holds item 101.
        ShopItem milk = bag.getStackAt(0);
        assertEquals(101, milk.code);
        milk.amount = 95;
        int stacks = bag.stackCount;
        // addItem adds 10: a stack of 95 fills to 99, and the 6 left over open a new stack at the
        // end.
        bag.addItem(101);
        assertEquals(99, milk.amount);
        assertEquals(stacks + 1, bag.stackCount);
        assertEquals(6, bag.getStackAt(stacks).amount);
        // The next add goes to that new stack, 6 + 10 = 16, and opens no further stack, since the
        // full one is passed over.
        bag.addItem(101);
        assertEquals(16, bag.getStackAt(stacks).amount);
        assertEquals(stacks + 1, bag.stackCount);
    }

    @Test
    public void shopItemsNameEveryToyAndPricesDrawOnOneRow() {
        assertEquals("\u73a9\u5177\u9e7f", new ShopItem(305).name);
        assertEquals("\u5723\u8bde\u718a", new ShopItem(307).name);
        final Vector digitRows = new Vector();
        // A Graphics stub that records the y of each setClip call 10 pixels high, expected once
        // per digit; drawImage draws nothing.
        Graphics g = new Graphics() {
            public int getClipX() { return 0; }
            public int getClipY() { return 0; }
            public int getClipWidth() { return 240; }
            public int getClipHeight() { return 320; }
            public void drawImage(Image img, int x, int y, int anchor) { }
            public void setClip(int x, int y, int width, int height) {
                if (height == 10) {
                    digitRows.addElement(new Integer(y));
                }
            }
        };
        // The four digits of 1200 at y 43 must give four clips, all at y 43, so the price stays on
        // one row.
        BaseScene.drawNumber(g, "1200", 43);
        assertEquals(4, digitRows.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(new Integer(43), digitRows.elementAt(i));
        }
    }

    @Test
    public void shopNeedsMoreGoldThanThePriceAndClinicTreatsWithExactGold() throws Exception {
        game.changeScene(6);
        ShopScreen shop = (ShopScreen) game.scene;
        // Scene 6 is the shop; with gold 250, onFire does not buy but opens state 20 with
        // selection 1, and gold stays 250.
        game.inventory.gold = 250;
        shop.onFire();
        assertEquals(20, game.gameState);
        assertEquals(1, game.selection);
        assertEquals(250, game.inventory.gold);
        // After setState(3), 251 gold buys the same item and leaves 1, so its price is 250 and
        // gold equal to the price is refused.
        game.setState(3);
        game.inventory.gold = 251;
        int stacks = game.inventory.stackCount;
        shop.onFire();
        assertEquals(1, game.inventory.gold);
        assertEquals(stacks + 1, game.inventory.stackCount);

        // Scene 7 is the clinic; with exactly 1000 gold, the refill from health 50 to 100 is paid
        // and leaves 0.
        game.changeScene(7);
        ClinicScene clinic = (ClinicScene) game.scene;
        game.baby.health = 50;
        game.inventory.gold = 1000;
        clinic.handleSceneKey(-5);
        assertEquals(100, game.baby.health);
        assertEquals(0, game.inventory.gold);
        clinic.showingMessage = false;
        clinic.handleSceneKey(-2);
        // After -2 moves the selection, 350 gold is too little for that treatment: gold is
        // unchanged and the pager shows its message.
        game.inventory.gold = 350;
        clinic.onFire();
        assertEquals(350, game.inventory.gold);
        assertTrue(game.pager.text.startsWith("\u60a8\u7684\u91d1\u989d\u4e0d\u8db3"));
    }

    private static String alertFor(String name, String year, String month, String day) throws Exception {
        // Submits a fresh form on the shared game and returns the alert text, or null when the
        // current display is no Alert, meaning the input was accepted.
        submitForm(new BabyInfoForm(game, "\u540d\u5b57"), name, year, month, day);
        return current() instanceof Alert ? ((Alert) current()).getString() : null;
    }

    @Test
    public void nameFormAlertsOnEmptyNameIncompleteDateAndWrongDay() throws Exception {
        // Three alert texts are expected: one for an empty name, one for a missing date part, and
        // one shared text for a month or day out of range.
        assertEquals("\u8bf7\u8f93\u5165\u5b9d\u5b9d\u7684\u540d\u5b57", alertFor("", "2026", "4", "1"));
        assertEquals("\u8bf7\u5b8c\u6574\u8f93\u5165\u5b9d\u5b9d\u51fa\u751f\u65e5\u671f", alertFor("a", "2026", "", "1"));
        String wrong = "\u60a8\u8f93\u5165\u7684\u51fa\u751f\u5e74\u6708\u65e5\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165";
        assertEquals(wrong, alertFor("a", "2026", "13", "1"));
        assertEquals(wrong, alertFor("a", "2026", "4", "31"));
        assertEquals(wrong, alertFor("a", "2026", "0", "0"));
        assertEquals(wrong, alertFor("a", "2026", "4", "0"));
        // February 30 of 2026 is refused while February 29 of 2024, a leap year, is accepted; an
        // accepted form sets the birth date, here December 31.
        assertEquals(wrong, alertFor("a", "2026", "2", "30"));
        assertEquals(null, alertFor("b", "2024", "2", "29"));
        assertEquals(null, alertFor("b", "2026", "12", "31"));
        assertEquals(12, game.baby.birthMonth);
        assertEquals(31, game.baby.birthDay);
        game.showNotify();
    }

    @Test
    public void textPagerPagesTwoLinesAtATimeKeepsTheLastCharacterAndEachMarkOnce() {
        TextPager pager = new TextPager();
        // each line breaks on the full stop that fills the box, whatever widths the fonts give
        String sentence = "\u4e00\u4e8c\u4e09\u3002";
        // Six sentences, each exactly one line wide, followed by a three-character tail, so the
        // pager gives at least six full lines and then the tail.
        String text = sentence + sentence + sentence + sentence + sentence + sentence + "\u4e94\u529b\u91cf";
        Font font = BabyCareUtils.getDefaultFont();
        // The box is as wide as one sentence in the default font, so each sentence fills one line
        // whatever width that font reports.
        pager.setup(text, 0, 0, font.stringWidth(sentence), 57, 2, (byte) 2, font);
        Vector lines = new Vector();
        StringBuffer joined = new StringBuffer();
        Vector all = readLines(pager);
        for (int i = 0; i < all.size(); i++) {
            joined.append(all.elementAt(i));
        }
        // Joining the lines gives back the text, so no character is lost or repeated at a line
        // break.
        assertEquals(text, joined.toString());
        assertTrue(all.size() > 4);
        assertEquals(sentence, all.elementAt(1));
        // A page call returns false when it moves and true when already at the end: next moves to
        // page 2, previous moves back to page 1, and a second previous reports the start.
        assertFalse(pager.nextPage());
        assertFalse(pager.previousPage());
        assertTrue(pager.previousPage());
        while (!pager.nextPage()) {
            lines.addElement("page");
        }
        // With 7 lines, for example, there are 4 pages, and the loop counts 3 moves before
        // nextPage returns true.
        assertEquals((all.size() + 1) / 2 - 1, lines.size());
    }

    private static Vector readLines(TextPager pager) {
        try {
            // read throws checked exceptions, wrapped here so the pager test can call readLines
            // without declaring them.
            return (Vector) read(pager, "lines");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void taskLoaderReadsTheStageKeyFromItsFile() {
        TaskLoader tasks = new TaskLoader();
        // A new loader at stage 0 already has task text containing the expected key.
        assertTrue(tasks.getTask().indexOf("\u5c5e\u6027") > 0);
        // Setting stage and calling advance loads the text for that point; two advances from stage
        // 10 reach 12, and the text at both starts the same way.
        tasks.stage = 4;
        tasks.advance();
        assertTrue(tasks.taskText.indexOf("\u513f\u6b4c") > 0);
        tasks.stage = 10;
        tasks.advance();
        assertTrue(tasks.taskText.startsWith("\u6e38\u620f\u6bcf\u4e03\u5929\u4e3a\u4e00\u5468"));
        tasks.advance();
        assertEquals(12, tasks.stage);
        assertTrue(tasks.getTask().startsWith("\u6e38\u620f\u6bcf\u4e03\u5929\u4e3a\u4e00\u5468"));
    }

    @Test
    public void eventsAlreadyPastAreDroppedAndTheRestFireFromDayTwo() {
        // Created at day 0, minute 600, the scheduler holds 3 events; at day 1 none fire; at day
        // 2, minute 1300, one fires, leaving 2 and queuing one label.
        setClock(0, 600);
        EventScheduler events = new EventScheduler(game, game.clock);
        assertEquals(3, events.events.size());
        setClock(1, 800);
        events.update();
        assertEquals(3, events.events.size());
        setClock(2, 1300);
        events.update();
        assertEquals(2, events.events.size());
        assertEquals(1, queue.size());
        // Resets the clock to day 0, minute 0 for the tests that follow on the shared game.
        setClock(0, 0);
    }

    @Test
    public void miniGameIsWonInsideTheMarkAndLostBesideItOrOnABird() {
        // An off-screen 240 by 320 image supplies the Graphics the sprites draw on.
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Straight down gives state 12, the win of the test name with a roll of 1 to 5; 15 steps
        // to the right gives state 10 with roll 0.
        assertEquals(12, bottomOfTheScreen(0, g).state);
        SpriteCluster beside = bottomOfTheScreen(15, g);
        assertEquals(10, beside.state);
        assertEquals(0, beside.rollResult);
        // a bird in the player's lane
        PlayerSprite player = new PlayerSprite();
        SpriteCluster birds = new SpriteCluster(player);
        birds.items.removeAllElements();
        birds.items.addElement(new Bird(false, 5, 0, 0));
        // Draws up to 100 frames while state stays -1, the value before any result, and expects
        // the lone bird in the player's lane to end it in state 10.
        for (int i = 0; i < 100 && birds.state == -1; i++) {
            birds.drawAndUpdate(g);
        }
        assertEquals(10, birds.state);
    }

    private static SpriteCluster bottomOfTheScreen(int stepsRight, Graphics g) {
        PlayerSprite player = new PlayerSprite();
        SpriteCluster birds = new SpriteCluster(player);
        birds.items.removeAllElements();
        // With the item list emptied and complete set, one drawAndUpdate judges only where the
        // player ends up.
        birds.complete = true;
        for (int i = 0; i < stepsRight; i++) {
            player.move(2);
        }
        // Thirty moves in direction 0 follow the steps right; per the helper's name, they take the
        // player to the bottom of the screen.
        for (int i = 0; i < 30; i++) {
            player.move(0);
        }
        birds.drawAndUpdate(g);
        if (birds.state == 12) {
            assertTrue(birds.rollResult >= 1 && birds.rollResult <= 5);
        }
        return birds;
    }
}

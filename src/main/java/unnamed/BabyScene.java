/*
 * Runs the main room screen of a baby-raising game: onKey routes each key press to whichever
 * overlay is active (message box, hint, decoration shop, story book, quiz or mini game), update
 * advances timed events once per frame, and draw paints the room, its overlays and the full-screen
 * outing, ending and gift panels. Most game state lives on the host canvas (gameState, clock,
 * baby, pager, dialog, tasks), and the scene changes screens only through host.setState. Room
 * items and the floor and wall choice persist in the record store "mother" under a record id that
 * BabyCareUtils.cache holds for the key "bedroom". One host.pager text box is shared by messages,
 * quiz questions, story pages and panels, so whichever overlay last called setup decides what the
 * next paint shows.
 */
package unnamed;

import com.zciti.mother.MotherMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class BabyScene implements Screen {

    /**
     * LevelEntry objects placed in the room: saved entries are loaded first, then inventory
     * entries are appended; drawRoom paints them and saveState writes their ids.
     */
    public Vector items = new Vector();
    public Inventory inventory;
    private MotherCanvas host;
    /**
     * Cursor shared by every list on this screen, so its range depends on mode: 0..8 in the main
     * menu, 0..3 in care, 0..5 in actions, 0..3 in settings, and a stack index in the bag.
     */
    private int menuIndex;
    /**
     * Pending sound toggle: copied from host.sound.musicOn when a menu entry opens and written back
     * only by settings entry 2, so leaving with key -7 discards it.
     */
    private boolean optionOn;
    /**
     * Story pages read by loadStoryText; listIndex selects the page currently set up in
     * host.pager.
     */
    private String[] lines;
    /**
     * True while a message box is up; showMessageStyled ignores new text while it is set, so the
     * first message wins until key -5 closes it.
     */
    private boolean dialogOpen;
    private byte listIndex;
    /**
     * -1 means the main menu list; any other value is the main menu entry that was chosen and
     * decides which handler and drawing run in state 17.
     */
    private int mode;
    private boolean quizActive;
    /**
     * Quiz answer cursor, clamped to 0..inventory.choiceCount-1 and reset to 0 for each new question.
     */
    private byte answerIndex;
    /**
     * Story choice 0..3 with wrap-around; loadStoryText opens file number choice+1.
     */
    private byte choice;
    /**
     * 0 means no story overlay, 1 the story picker and 2 reading pages; while it is above 0 update
     * polls no events and onKey sends keys to handleChoiceKey.
     */
    private byte subState;
    /**
     * Floor tile number 1..10 used in the image name "rbg/<n>"; 10 by default until loadState or
     * the shop changes it.
     */
    private byte floorIndex;
    /**
     * Wall number 1..10; drawRoom loads "rbg/<110+n>" for it.
     */
    private byte wallIndex;
    /**
     * Animation counter that several draw helpers both read and increment, so how often a blink
     * shows depends on how many of those helpers run in the same frame.
     */
    private int frameCounter;
    /**
     * Index of the first visible row in the shop strip or the bag list.
     */
    private int pageOffset;
    private boolean shopOpen;
    /**
     * Shop cursor 0..19: 0..9 select floors 1..10 and 10..19 select walls 1..10.
     */
    private byte shopCursor;
    /**
     * Offset 0..45 of the scrolling bag background, advanced by scrollTick.
     */
    private int scrollOffset;
    private boolean showHint;
    /**
     * X position of the music note strip, moved 10 px left per frame by drawNote.
     */
    private int noteX;
    /**
     * Completed note passes; the music effect ends after three.
     */
    private int noteCount;
    private boolean noteActive;
    /**
     * Mini game instance, present only while subGameActive is true; it gets keys and drawing in
     * place of this scene.
     */
    private GameScreen subGame;
    public boolean subGameActive;
    /**
     * Set at minute 20 of days 1, 2, 3 and 5 to make draw show the full-screen outing or ending
     * panel; waitForReturn clears it.
     */
    private boolean rewardPending;
    /**
     * Frames since the shop or bag cursor last moved; the name or description tooltip appears once
     * it reaches 10.
     */
    private int tick;
    /**
     * Floor and wall in effect when the shop opened or at the last purchase; cancelling with key
     * -7 restores them so previews are not kept.
     */
    private byte savedFloor;
    private byte savedWall;
    /**
     * Message box portrait: 0 draws the doc1 figure, any other value the doc2 figure.
     */
    private byte dialogStyle;
    /**
     * Intro messages indexed by host.sessionCount in showIntro.
     */
    private static String[] introTexts = {
            "\u60a8\u597d\uff01\u6211\u662f\u91d1\u9e70\u535a\u58eb\uff0c\u6e38\u620f\u7684\u89e3\u8bf4\u5458\uff0c\u6b22\u8fce\u6765\u5230 \u5b9d\u5b9d\u7684\u4e16\u754c\u3002\u5b9d\u5b9d\u7684\u4e16\u754c\u5145\u6ee1\u4e50\u8da3\uff0c\u5b9d\u5b9d\u7684\u4e16\u754c\u5145\u6ee1\u6311\u6218\uff0c\u5b9d\u5b9d\u7684\u4e16\u754c\u5145\u6ee1\u6b22\u7b11\uff0c\u60a8\u53ea\u9700\u4eab\u53d7\u8fd9\u4e00\u5207\u3002\u9996\u5148\u60a8\u9700\u8981\u4e3a\u5b9d\u5b9d\u53d6\u4e2a\u540d\u5b57\u3002",
            "\u65b0\u7684\u4e00\u5929\u5230\u6765\u4e86\uff0c\u5e0c\u671b\u60a8\u80fd\u591f\u597d\u597d\u7167\u987e\u5b9d\u5b9d\uff0c\u5728\u865a\u62df\u6e38\u620f\u4e2d\u662f\u4e00\u4f4d\u597d\u5988\u5988\uff0c\u5728\u73b0\u5b9e\u4e2d\u540c\u6837\u662f\u4e00\u4f4d\u597d\u5988\u5988\u3002",
            "\u606d\u559c\u60a8\u5df2\u7ecf\u5f00\u901a\u4e86\u6e38\u620f\uff01"};
    /**
     * When true, drawClock plays a seven-frame date animation and then clears it.
     */
    public static boolean showDate = false;
    public int dateFrame;
    /**
     * Set by the ending-screen key; once true, the minute-based day events in update stop and draw
     * no longer shows the outing or ending panel.
     */
    public static boolean finished;
    /**
     * Last ending chosen by computeEnding, returned again when none of its branches match.
     */
    private byte ending;
    /**
     * Last minute value seen by waitForReturn, so each minute is counted once.
     */
    private int lastCheck;
    /**
     * Distinct minutes counted while waiting in state 18; ten of them end the wait.
     */
    private int waitedMinutes;
    /**
     * True while the gift wheel spins; update advances wheelFrame only while it is set.
     */
    private boolean wheelSpinning;
    /**
     * Either 0 or 10: handleDialogKey sets 10 when a message is closed at minute 30, which moves
     * the minute-30 milestone checks in update to minute 20 until the clock passes 60 -
     * bonusOffset.
     */
    private int bonusOffset = 0;
    /**
     * Counts distinct minutes in state 10 (a task reminder every 20) and distinct seconds in state
     * 19 (the wheel stops from 9 and pays out from 12).
     */
    private byte eventCounter;
    public boolean giftReady;
    /**
     * Gold amount shown in the gift result and passed to host.inventory.addGold when that message is
     * closed.
     */
    private int reward;
    /**
     * Gift roll drawn once per gift session, while rollCount is still 0.
     */
    private int randomRoll;
    private int rollCount;
    /**
     * Wheel pointer step; drawGiftWheel draws one of eight pointer frames from wheelFrame % 8.
     */
    private int wheelFrame;
    /**
     * Stop group picked at random when the wheel has counted 9 seconds.
     */
    private int randomSlot;
    /**
     * Enables the gift box in the room and the KEY_POUND shortcut to the gift screen.
     */
    public static boolean giftBoxShown;
    public static boolean giftActive;
    /**
     * Blocks a second start of the wheel until the payout code in draw clears it.
     */
    private boolean ignoreInput;
    /**
     * When set, closing a message in state 19 goes to state 20 with selection 2 rather than
     * adding the reward gold and returning to the room.
     */
    private boolean returnToHome;
    /**
     * Scroll position of the gift banner: draw adds 4 per room frame, update wraps it to 0 at
     * 1240, and the banner only shows while it is at most 900.
     */
    public static int bannerScroll;

    /**
     * Order matters: initDefaults runs before loadState so saved floor and wall values override
     * the defaults, and loadState runs before populateItems so saved items come before inventory
     * items.
     */
    public BabyScene(MotherCanvas host, Inventory inventory) {
        this.host = host;
        this.inventory = inventory;
        initDefaults();
        loadState();
        populateItems();
    }

    /**
     * mode -1 opens the menu on its main list; floor and wall 10 are the look used when nothing
     * was saved.
     */
    private void initDefaults() {
        mode = -1;
        floorIndex = 10;
        wallIndex = 10;
    }

    /**
     * Copies every inventory item into the room list; an item with an id from 201 to 204 first
     * clears the room of any item from that range.
     */
    private void populateItems() {
        for (int i = 0; i < this.inventory.itemCount; i++) {
            LevelEntry item = this.inventory.getItemAt(i);
            // only one item of the 201..204 range may stand in the room
            if (item.levelId >= 201 && item.levelId <= 204) {
                removeBeds();
            }
            this.items.addElement(item);
        }
    }

    /**
     * Scans the room list and removes each entry whose levelId lies in 201..204; populateItems
     * calls it before adding a new item from that range.
     */
    private void removeBeds() {
        for (int i = 0; i < this.items.size(); i++) {
            LevelEntry item;
            if ((item = (LevelEntry) this.items.elementAt(i)).levelId >= 201 && item.levelId <= 204) {
                this.items.removeElementAt(i);
            }
        }
    }

    /**
     * Called once per frame: first a step chosen by host.gameState, then, when no overlay is open,
     * one queued host event is shown as a message.
     */
    public final void update() {
        switch (this.host.gameState) {
            case 10:
                if (this.subGameActive) {
                    this.subGame.scroll();
                }
                if (!finished) {
                    // Minute 5 on days 1 to 5; the check repeats on every frame, so it applies on
                    // each frame for which getMinutes() still returns 5.
                    if (this.host.clock.dayCount == 1 && this.host.clock.getMinutes() == 5 || this.host.clock.dayCount == 2 && this.host.clock.getMinutes() == 5 || this.host.clock.dayCount == 3 && this.host.clock.getMinutes() == 5 || this.host.clock.dayCount == 4 && this.host.clock.getMinutes() == 5 || this.host.clock.dayCount == 5 && this.host.clock.getMinutes() == 5) {
                        this.host.clock.activeMinutes++;
                    }
                    // Minute 10 on days 1 to 5 ticks the save clock and rerolls host.choice, which
                    // drawStageIcon uses to pick its icon frame.
                    if (this.host.clock.dayCount == 1 && this.host.clock.getMinutes() == 10 || this.host.clock.dayCount == 2 && this.host.clock.getMinutes() == 10 || this.host.clock.dayCount == 3 && this.host.clock.getMinutes() == 10 || this.host.clock.dayCount == 4 && this.host.clock.getMinutes() == 10 || this.host.clock.dayCount == 5 && this.host.clock.getMinutes() == 10) {
                        this.host.clock.tick();
                        this.host.randomizeChoice();
                    }
                    // showMessage keeps the first open message, so calling this every frame while
                    // baby.ended stays true does not reset the box; handleDialogKey clears the
                    // flag when the box closes.
                    if (this.host.baby.ended) {
                        showMessage("\u5988\u5988\uff0c\u8f9b\u82e6\u4e86\uff0c\u5b9d\u5b9d\u597d\u50cf\u957f\u5927\u4e00\u70b9\u4e86\uff01");
                    }
                    // Minute 20 on days 1, 2, 3 and 5 but not 4 switches to state 18, where draw
                    // shows the outing panel (days 1 to 3) or the ending panel (day 5).
                    if (this.host.clock.dayCount == 1 && this.host.clock.getMinutes() == 20 || this.host.clock.dayCount == 2 && this.host.clock.getMinutes() == 20 || this.host.clock.dayCount == 3 && this.host.clock.getMinutes() == 20 || this.host.clock.dayCount == 5 && this.host.clock.getMinutes() == 20) {
                        this.rewardPending = true;
                        this.host.setState(18);
                    }
                }
                // Stage milestone messages for days 1 to 4; with bonusOffset 0 they fire at minute
                // 30 and with bonusOffset 10 at minute 20.
                if (this.host.clock.dayCount == 1 && this.host.clock.getMinutes() == 30 - this.bonusOffset) {
                    showMessage("\u60a8\u505a\u7684\u975e\u5e38\u597d\uff0c\u901a\u8fc7\u60a8\u7b2c\u4e00\u9636\u6bb5\u7684\u79ef\u6781\u8868\u73b0\uff0c\u60a8\u7684\u5b9d\u5b9d\u53ef\u4ee5\u5065\u5eb7\u7684\u6210\u957f\u8d77\u6765\u4e86\uff0c\u5728\u672c\u9636\u6bb5\uff0c\u6211\u4eec\u5c06\u4f1a\u4e3a\u60a8\u5f00\u542f\uff1a\u201c\u6e38\u620f\u201d\u529f\u80fd\uff0c\u52a0\u6cb9\uff01");
                }
                if (this.host.clock.dayCount == 2 && this.host.clock.getMinutes() == 30 - this.bonusOffset) {
                    showMessage("\u54c7\uff01\u597d\u6f02\u4eae\u7684\u5b9d\u5b9d\uff0c\u770b\u6765\u60a8\u5df2\u7ecf\u662f\u4e00\u4e2a\u975e\u5e38\u4f18\u79c0\u7684\u5988\u5988\u4e86\uff0c\u5e0c\u671b\u60a8\u5728\u672c\u9636\u6bb5\u7684\u793c\u54c1\u5305\u4e2d\uff0c\u62bd\u5230\u4ef7\u503c\u66f4\u591a\u7684\u91d1\u5e01\uff0c\u7ee7\u7eed\u52aa\u529b\uff01");
                }
                if (this.host.clock.dayCount == 3 && this.host.clock.getMinutes() == 30 - this.bonusOffset) {
                    showMessage("\u5b9d\u5b9d\u957f\u5927\u4e86\u4e0d\u5c11\u5462\uff0c\u5728\u672c\u9636\u6bb5\uff0c\u5e0c\u671b\u5728\u60a8\u7684\u6089\u5fc3\u7167\u987e\u4e0b\uff0c\u60a8\u7684\u5b9d\u5b9d\u5c06\u6709\u66f4\u591a\u7684\u6210\u957f!");
                }
                if (this.host.clock.dayCount == 4 && this.host.clock.getMinutes() == 30 - this.bonusOffset) {
                    showMessage("\u60a8\u7684\u5b9d\u5b9d\u53c8\u6210\u957f\u5566\uff0c\u8fdb\u5165\u6700\u540e\u4e00\u4e2a\u9636\u6bb5\uff0c\u671f\u671b\u60a8\u7684\u5b9d\u5b9d\u5c06\u6765\u6210\u624d\uff0c\u795d\u4f60\u597d\u8fd0\uff01");
                }
                // Clears bonusOffset once the clock is past 60 - bonusOffset, for example past 50
                // when it is 10; day 1 needs a strictly greater minute while days 2 to 5 accept
                // equality.
                if (this.host.clock.dayCount == 1 && this.host.clock.getMinutes() > 30 - this.bonusOffset + 30 || this.host.clock.dayCount == 2 && this.host.clock.getMinutes() >= 30 - this.bonusOffset + 30 || this.host.clock.dayCount == 3 && this.host.clock.getMinutes() >= 30 - this.bonusOffset + 30 || this.host.clock.dayCount == 4 && this.host.clock.getMinutes() >= 30 - this.bonusOffset + 30 || this.host.clock.dayCount == 5 && this.host.clock.getMinutes() >= 30 - this.bonusOffset + 30) {
                    this.bonusOffset = 0;
                }
                // Task reminders run only while tasks.stage is at most 3 before day 1 and at most
                // 9 from day 1 on.
                int maxStage;
                if (this.host.clock.dayCount < 1) {
                    maxStage = 3;
                } else {
                    maxStage = 9;
                }
                // lastTimeSeen holds the last minute seen here, so eventCounter grows once per new
                // minute while the baby is idle; the 20th new minute shows tasks.getTask() and
                // restarts the count.
                if (this.host.tasks.stage <= maxStage && !this.host.baby.active && this.host.clock.getMinutes() != this.host.lastTimeSeen) {
                    this.host.lastTimeSeen = this.host.clock.getMinutes();
                    this.eventCounter++;
                    if (this.eventCounter >= 20) {
                        showMessage(this.host.tasks.getTask());
                        this.eventCounter = 0;
                    }
                }
                // Keeps the banner scroll bounded; draw adds 4 per room frame, so a full cycle
                // takes 310 frames.
                if (bannerScroll >= 1240) {
                    bannerScroll = 0;
                }
                break;
            case 14:
                showIntro();
                break;
            case 17:
                scrollTick();
                break;
            // State 18 only waits on days below 6; on day 5 waitForReturn itself does nothing, so
            // the ending stays until handleTitleKey acts.
            case 18:
                if (this.host.clock.dayCount < 6) {
                    waitForReturn();
                }
                break;
            // Gift wheel state: while spinning, frameCounter and wheelFrame step every frame, and
            // eventCounter counts changes of the clock second, which lastTimeSeen stores here as
            // the last value seen.
            case 19:
                if (this.wheelSpinning) {
                    this.frameCounter++;
                    this.wheelFrame++;
                    int now;
                    if ((now = (int) System.currentTimeMillis() / 1000) != this.host.lastTimeSeen) {
                        this.host.lastTimeSeen = now;
                        this.eventCounter++;
                    }
                }
                // After the wheel stops, seconds keep being counted so draw can pay out once
                // eventCounter reaches 12.
                if (this.giftReady) {
                    int now;
                    if ((now = (int) System.currentTimeMillis() / 1000) != this.host.lastTimeSeen) {
                        this.host.lastTimeSeen = now;
                        this.eventCounter++;
                    }
                }
                break;
            default:
                break;
        }
        // Queued host events are only shown when nothing else is on screen; pollEvent is not
        // called while an overlay is open, so events are only read once they can be shown.
        if (!this.dialogOpen && !this.quizActive && !this.subGameActive && !this.shopOpen && this.subState <= 0) {
            Label label;
            if ((label = this.host.pollEvent()) == null) {
                return;
            }
            showMessageStyled(label.text, label.style);
        }
    }

    /**
     * Keeps the outing panel up for ten distinct minute values of the save clock, ticking the
     * clock once per frame; on day 5 it returns at once, so the ending stays until a key leaves
     * it.
     */
    private void waitForReturn() {
        if (this.host.clock.dayCount != 5) {
            this.host.clock.tick();
            if (this.host.clock.getMinutes() != this.lastCheck) {
                this.lastCheck = this.host.clock.getMinutes();
                this.waitedMinutes++;
                if (this.waitedMinutes >= 10) {
                    this.waitedMinutes = 0;
                    this.rewardPending = false;
                    this.host.setState(10);
                    return;
                }
            }
        }
    }

    /**
     * Moves the bag background 3 px per frame; going past 45 subtracts one 45 px tile, for example
     * 45 + 3 = 48 becomes 3, so the pattern repeats without a jump.
     */
    private void scrollTick() {
        if (this.mode == 1) {
            this.scrollOffset += 3;
            if (this.scrollOffset > 45) {
                this.scrollOffset -= 45;
            }
        }
    }

    /**
     * Keys go to the first active layer in this order: state 18, mini game, message box, hint,
     * shop, story book, quiz, then the handler for the current game state; a quiz answer message
     * must be closed before the quiz cursor moves again.
     */
    public final void onKey(int key) {
        // In state 18 keys are read only on day 5, where the ending screen offers its two choices;
        // on other days the outing panel ignores input.
        if (this.host.gameState == 18) {
            if (this.host.clock.dayCount == 5) {
                handleTitleKey(key);
                return;
            }
            return;
        }
        if (this.subGameActive) {
            this.subGame.update(key);
            return;
        }
        if (this.dialogOpen) {
            handleDialogKey(key);
            return;
        }
        if (this.showHint) {
            handleHintKey(key);
            return;
        }
        if (this.shopOpen) {
            handleShopKey(key);
            return;
        }
        if (this.subState > 0) {
            handleChoiceKey(key);
            return;
        }
        if (this.quizActive) {
            handleQuizKey(key);
            return;
        }
        switch (this.host.gameState) {
            case 10:
            case 14:
                handleMainKey(key);
                return;
            case 17:
                handleMenuKey(key);
                return;
            case 19:
                // Key 53 (Canvas.KEY_NUM5) or -5 starts the gift wheel once; ignoreInput stays set
                // until draw pays out, and lastTimeSeen gets a new value so the second counter in
                // update compares against it.
                if (key == 53 && !this.wheelSpinning && !this.ignoreInput || key == -5 && !this.wheelSpinning && !this.ignoreInput) {
                    this.wheelSpinning = true;
                    this.ignoreInput = true;
                    this.host.lastTimeSeen = this.host.clock.getMinutes() / 10;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ending-screen choices: 35 (Canvas.KEY_POUND) sets finished and goes back to the room, and
     * 42 (Canvas.KEY_STAR) calls host.resetSave and goes on to its "reset done" settings screen.
     */
    private void handleTitleKey(int key) {
        switch (key) {
            case 35:
                finished = true;
                this.host.setState(10);
                return;
            case 42:
                this.host.resetSave();
                this.host.setState(7);
                return;
            default:
                return;
        }
    }

    /**
     * Shop keys: -7 cancels and restores the saved look, -5 previews the item under the cursor for
     * free, -4 and -3 move the cursor, and -6 buys.
     */
    private void handleShopKey(int key) {
        switch (key) {
            case -7:
                this.floorIndex = this.savedFloor;
                this.wallIndex = this.savedWall;
                this.shopOpen = false;
                return;
            case -5:
                // Preview only: cursor 0..9 maps to floor cursor+1 and 10..19 to wall cursor-9,
                // for example cursor 13 shows wall 4; savedFloor and savedWall stay as they were,
                // so -7 undoes it.
                if (this.shopCursor < 10) {
                    if (this.floorIndex != this.shopCursor + 1) {
                        this.floorIndex = (byte) (this.shopCursor + 1);
                        return;
                    }
                    return;
                }
                if (this.wallIndex != this.shopCursor - 9) {
                    this.wallIndex = (byte) (this.shopCursor - 9);
                    return;
                }
                return;
            case -4:
                // Cursor is clamped to 19, and the five-slot window scrolls once the cursor passes
                // its right edge: with pageOffset 0, moving to 5 makes pageOffset 1; tick restarts
                // the tooltip delay.
                this.shopCursor++;
                if (this.shopCursor > 19) {
                    this.shopCursor = 19;
                    return;
                } else {
                    if (this.shopCursor > this.pageOffset + 4) {
                        this.pageOffset++;
                    }
                    this.tick = 0;
                    return;
                }
            case -3:
                // Moving left below the window start scrolls it back by one; the cursor stops at
                // 0.
                this.shopCursor--;
                if (this.shopCursor < 0) {
                    this.shopCursor = 0;
                    return;
                } else {
                    if (this.shopCursor < this.pageOffset) {
                        this.pageOffset--;
                    }
                    this.tick = 0;
                    return;
                }
            case -6:
                // floors cost 350 gold, walls 1200; without enough gold the shop screen opens
                if (this.shopCursor < 10) {
                    // A purchase also updates the saved value, so a later -7 keeps it; exactly 350
                    // gold is still enough, since the test is gold - 350 >= 0.
                    if (this.inventory.gold - 350 >= 0) {
                        this.floorIndex = (byte) (this.shopCursor + 1);
                        this.savedFloor = this.floorIndex;
                        this.inventory.spendGold(350);
                        return;
                    }
                } else if (this.inventory.gold - 1200 >= 0) {
                    this.wallIndex = (byte) (this.shopCursor - 9);
                    this.savedWall = this.wallIndex;
                    this.inventory.spendGold(1200);
                    return;
                }
                this.host.selection = 1;
                this.host.setState(20);
                return;
            default:
                return;
        }
    }

    /**
     * subState 1 chooses one of four stories and opens it with -5; subState 2 pages through the
     * chosen story's lines.
     */
    private void handleChoiceKey(int key) {
        switch (this.subState) {
            case 1:
                switch (key) {
                    case -5:
                        this.subState = 2;
                        this.listIndex = 0;
                        openStory();
                        return;
                    case -2:
                        // Choice wraps in both directions, for example 3 + 1 becomes 0 and 0 - 1
                        // becomes 3.
                        this.choice = (byte) (++this.choice > 3 ? 0 : this.choice);
                        return;
                    case -1:
                        this.choice = (byte) (--this.choice < 0 ? 3 : this.choice);
                        return;
                    default:
                        return;
                }
            case 2:
                // Kept so a clamped move at either end can be detected and the current page left
                // untouched.
                byte previous = this.listIndex;
                switch (key) {
                    case -5:
                        this.subState = 0;
                        this.listIndex = 0;
                        // When tasks.stage equals 8, finishing a story calls host.startNewGame;
                        // other actions use the same pattern with other stage numbers.
                        if (this.host.tasks.stage == 8) {
                            this.host.startNewGame();
                            return;
                        }
                        return;
                    case -4:
                        // host.pager.nextPage() returning true is treated here, as in
                        // handleDialogKey, as the current line having no more pages; only then
                        // does the next line load.
                        if (this.host.pager.nextPage()) {
                            this.listIndex = (byte) (++this.listIndex > this.lines.length - 1 ? this.lines.length - 1 : this.listIndex);
                            // Already on the last line and still there after clamping, so the
                            // pager keeps its text.
                            if (previous == this.lines.length - 1 && this.listIndex == this.lines.length - 1) {
                                return;
                            }
                            this.host.pager.setup(this.lines[this.listIndex], 40, 100, 168, 130, 5, (byte) 3, BabyCareUtils.getDefaultFont());
                            return;
                        }
                        return;
                    case -3:
                        // Going back loads the previous line and then calls nextPage until it
                        // returns true, so the view lands on that line's end.
                        if (this.host.pager.previousPage()) {
                            this.listIndex = (byte) (--this.listIndex < 0 ? 0 : this.listIndex);
                            if (previous == 0 && this.listIndex == 0) {
                                return;
                            }
                            this.host.pager.setup(this.lines[this.listIndex], 40, 100, 168, 130, 5, (byte) 3, BabyCareUtils.getDefaultFont());
                            while (!this.host.pager.nextPage()) {
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
        }
    }

    /**
     * The hint picture stays until key -5; onKey sends every key here while it shows.
     */
    private void handleHintKey(int key) {
        if (key == -5) {
            this.showHint = false;
        }
    }


    /**
     * Correct answers in the current quiz run; performAction resets it and each one adds one gold.
     */
    private int correctCount;

    /**
     * -5 checks the answer: a correct one adds gold, shows a message and advances the dialog, and
     * handleDialogKey loads the next question when that message closes; a wrong one ends the quiz
     * and reports the total.
     */
    private void handleQuizKey(int key) {
        switch (key) {
            case -5:
                if (this.answerIndex == this.host.quiz.correctAnswer()) {
                    this.correctCount++;
                    this.inventory.addGold(1);
                    showMessage("\u606d\u559c\u4f60\u56de\u7b54\u6b63\u786e\u3002\u7ee7\u7eed\u52aa\u529b\uff01\u63095\u952e\u7ee7\u7eed\u4e0b\u4e00\u9898\u3002");
                    this.host.quiz.advance();
                    return;
                }
                this.quizActive = false;
                showMessage(new StringBuffer("\u56de\u7b54\u9519\u8bef\uff0c\u7ee7\u7eed\u52aa\u529b\u3002\u672c\u6b21\u7b54\u9898\u5171\u5bf9").append(this.correctCount).append("\uff0c\u5956\u52b1").append(this.correctCount).append("\u91d1\u5e01\u3002").toString());
                if (this.host.tasks.stage == 7) {
                    this.host.startNewGame();
                    return;
                }
                return;
            case -2:
                // Answers clamp rather than wrap, for example with three choices the cursor stops
                // at 2.
                byte maxAnswer = (byte) (this.host.quiz.choiceCount - 1);
                this.answerIndex = (byte) (++this.answerIndex > maxAnswer ? maxAnswer : this.answerIndex);
                return;
            case -1:
                this.answerIndex = (byte) (--this.answerIndex < 0 ? 0 : this.answerIndex);
                return;
            default:
        }
    }

    /**
     * In states 10 and 14: bag mode keeps its own keys, -6 opens the menu in state 17, and
     * KEY_POUND opens the gift screen when giftBoxShown is set, clearing the counters and rollCount
     * so a new roll is drawn.
     */
    private void handleMainKey(int key) {
        if (this.mode == 1) {
            handleBagKey(key);
            return;
        }
        if (key == -6) {
            this.menuIndex = 0;
            this.mode = -1;
            this.host.setState(17);
        }
        if (key == 35 && giftBoxShown) {
            this.frameCounter = 0;
            this.eventCounter = 0;
            this.host.setState(20);
            this.host.selection = 3;
            this.rollCount = 0;
        }
    }

    /**
     * Only key -5 can close the box, and only once the pager reports its text finished; the steps
     * below then restore whatever the message covered.
     */
    private void handleDialogKey(int key) {
        if (key != -5 || !this.host.pager.nextPage()) {
            return;
        }
        if (this.host.baby != null && this.host.baby.ended) {
            this.host.baby.ended = false;
        }
        // Closing the gift result returns to the room after adding the reward gold, clearing
        // gift state so the next gift starts fresh.
        if (this.host.gameState == 19) {
            if (this.returnToHome) {
                this.host.setState(20);
                this.host.selection = 2;
                giftActive = false;
                this.returnToHome = false;
                this.giftReady = false;
                this.eventCounter = 0;
                this.wheelFrame = 0;
            } else {
                this.host.inventory.addGold(this.reward);
                giftActive = false;
                this.giftReady = false;
                this.eventCounter = 0;
                this.wheelFrame = 0;
                this.host.setState(10);
            }
        }
        // Closing a message at minute 30 moves the milestone checks in update to minute 20 by
        // setting bonusOffset.
        if (this.host.clock.dayCount == 1 && this.host.clock.getMinutes() == 30 || this.host.clock.dayCount == 2 && this.host.clock.getMinutes() == 30 || this.host.clock.dayCount == 3 && this.host.clock.getMinutes() == 30 || this.host.clock.dayCount == 4 && this.host.clock.getMinutes() == 30 || this.host.clock.dayCount == 5 && this.host.clock.getMinutes() == 30) {
            this.bonusOffset = 10;
        }
        // The game clock was paused by showMessageStyled; it resumes before any overlay text is
        // set up again.
        this.host.resumeGame();
        // The message replaced the quiz question in the shared pager, so the current question is
        // set up again and the cursor reset; the correct-answer path already advanced the dialog
        // in handleQuizKey.
        if (this.quizActive) {
            this.answerIndex = 0;
            if (!this.dialogOpen) {
                this.host.quiz.advance();
            }
            this.host.pager.setup(this.host.quiz.question, 40, 76, 173, 61, 1, (byte) 1, BabyCareUtils.getDefaultFont());
        }
        // Likewise restores the story page that the message covered.
        if (this.subState == 2) {
            this.host.pager.setup(this.lines[this.listIndex], 40, 100, 168, 130, 5, (byte) 3, BabyCareUtils.getDefaultFont());
        }
        this.dialogOpen = false;
        // From stage 11, closing a message whose text begins with this fixed prefix advances
        // tasks.stage and shows the hint picture.
        if (this.host.tasks.stage >= 11 && this.host.pager.text.startsWith("\u6e38\u620f\u6bcf\u4e03\u5929\u4e3a\u4e00\u5468")) {
            this.host.tasks.advance();
            this.showHint = true;
        }
        // The rest runs only during the intro in state 14, where sessionCount tracks the step.
        if (this.host.gameState != 14) {
            return;
        }
        this.host.elapsedMs = System.currentTimeMillis();
        // First intro step: the baby is created if needed and the name form replaces this screen;
        // sessionCount goes to 1 so the second intro text shows next.
        if (this.host.sessionCount == 0) {
            if (this.host.baby == null) {
                this.host.createBaby();
            }
            this.host.keyReleased(key);
            this.host.sessionCount++;
            this.dialogOpen = false;
            MotherMidlet.instance.showScreen(new BabyInfoForm(this.host, "\u8bf7\u7ed9\u5b9d\u5b9d\u53d6\u4e00\u4e2a\u540d\u5b57"));
            return;
        }
        // Second intro step: the room opens in state 10 and the first task message shows;
        // elapsedMs is reset again here.
        if (this.host.sessionCount == 1) {
            this.host.sessionCount++;
            this.host.elapsedMs = System.currentTimeMillis();
            this.host.setState(10);
            this.host.tasks.getTask();
            showMessage(this.host.tasks.getTask());
        }
    }

    /**
     * Menu keys in state 17, by mode; after any mode, key -7 returns to the room.
     */
    private void handleMenuKey(int key) {
        switch (this.mode) {
            case -1:
                switch (key) {
                    case -5:
                        // While baby.health is 0 or lower only entry 6 may open; every other
                        // entry shows a message and the menu stays.
                        if (this.menuIndex != 6 && this.host.baby.health <= 0) {
                            showMessage("\u5b9d\u5b9d\u73b0\u5728\u5904\u4e8e\u6655\u8ff7\u72b6\u6001\uff0c\u8bf7\u60a8\u53bb\u533b\u9662\u8fdb\u884c\u6cbb\u7597\uff0c\u589e\u52a0\u5b9d\u5b9d\u5065\u5eb7\u503c\u3002");
                            break;
                        }
                        this.tick = 0;
                        this.pageOffset = 0;
                        this.optionOn = this.host.sound.musicOn;
                        // Entry 3 is locked before day 1: mode stays -1, so the case -1 below runs
                        // as well, but its text is dropped because the lock message already holds
                        // the box.
                        if (this.menuIndex == 3 && this.host.clock.dayCount < 1) {
                            showMessage("\u60a8\u8fd8\u6ca1\u6709\u6743\u9650\u4f7f\u7528\u8fd9\u4e2a\u529f\u80fd\uff0c\u5b9d\u5b9d\u6210\u957f\u5230\u4e0b\u4e2a\u9636\u6bb5\u4f1a\u5f00\u542f\u6b64\u529f\u80fd\u3002");
                            this.host.setState(10);
                        } else {
                            this.mode = this.menuIndex;
                        }
                        this.menuIndex = 0;
                        // Entry 0 shows the stats panel, and entries 4 to 6 act on the next key
                        // press in their own modes; only -1 and 8 act at once.
                        switch (this.mode) {
                            case -1: {
                                String text;
                                if (this.host.tasks.stage >= 11) {
                                    text = "\u73b0\u5728\u6211\u5df2\u7ecf\u6ca1\u6709\u4ec0\u4e48\u53ef\u4ee5\u6559\u60a8\u7684\u4e86\uff0c\u5e0c\u671b\u60a8\u80fd\u591f\u597d\u597d\u5229\u7528\u6240\u5b66\u7684\u77e5\u8bc6\uff0c\u7167\u987e\u597d\u53ef\u7231\u7684\u5b9d\u5b9d\uff0c\u7ed9\u4ed6\u6e29\u6696\u4f53\u8d34\uff01";
                                } else {
                                    text = this.host.tasks.getTask();
                                }
                                showMessage(text);
                                this.host.setState(10);
                                break;
                            }
                            case 8:
                                this.host.exitGame();
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                        // The main list wraps over nine entries, 0..8.
                        this.menuIndex = ++this.menuIndex > 8 ? 0 : this.menuIndex;
                        break;
                    case -1:
                        this.menuIndex = --this.menuIndex < 0 ? 8 : this.menuIndex;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                handleBagKey(key);
                break;
            case 2:
                switch (key) {
                    case -7:
                        this.mode = -1;
                        this.menuIndex = 0;
                        break;
                    case -5:
                        performCare();
                        this.host.setState(10);
                        break;
                    case -2:
                        this.menuIndex = ++this.menuIndex > 3 ? 0 : this.menuIndex;
                        break;
                    case -1:
                        this.menuIndex = --this.menuIndex < 0 ? 3 : this.menuIndex;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case -7:
                        this.mode = -1;
                        this.menuIndex = 0;
                        break;
                    case -5:
                        performAction();
                        this.host.setState(10);
                        break;
                    case -2:
                        this.menuIndex = ++this.menuIndex > 5 ? 0 : this.menuIndex;
                        break;
                    case -1:
                        this.menuIndex = --this.menuIndex < 0 ? 5 : this.menuIndex;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // Any key in mode 4 runs care entry 4, which opens the decoration shop over the
                // room.
                this.menuIndex = 4;
                performCare();
                this.host.setState(10);
                break;
            case 5:
                // Modes 5 and 6 leave for other scenes on the next key, saving the room first
                // through changeMenu.
                this.host.setState(this.host.lastState);
                changeMenu(6);
                break;
            case 6:
                this.host.setState(this.host.lastState);
                changeMenu(7);
                break;
            case 7:
                switch (key) {
                    case -7:
                        this.mode = -1;
                        this.menuIndex = 0;
                        break;
                    case -5:
                        handleSettingAction();
                        break;
                    case -4:
                    case -3:
                        if (this.menuIndex == 2) {
                            this.optionOn = !this.optionOn;
                        }
                        break;
                    case -2:
                        this.menuIndex = ++this.menuIndex > 3 ? 0 : this.menuIndex;
                        break;
                    case -1:
                        this.menuIndex = --this.menuIndex < 0 ? 3 : this.menuIndex;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Key -7 also lands here after a sub-mode handled it, so leaving always returns to the
        // room; closing the stats panel at tasks.stage 0 calls startNewGame.
        if (key == -7) {
            if (this.mode == 0 && this.host.tasks.stage == 0) {
                this.host.startNewGame();
            }
            this.host.setState(10);
        }
    }

    /**
     * Action list entries: 0 exercise, 1 rhyme, 2 music, 3 quiz, 4 story book, 5 mini game.
     */
    private void performAction() {
        switch (this.menuIndex) {
            case 1:
                showMessageStyled(BabyCareUtils.randomRhyme(), (byte) 1);
                this.host.baby.practiceIntellect();
                if (this.host.tasks.stage == 5) {
                    this.host.startNewGame();
                    return;
                }
                return;
            case 2:
                // Music starts only when no note animation is running and baby.tiredness is at
                // least 20; otherwise a styled message shows.
                if (this.noteActive) {
                    return;
                }
                if (this.host.baby.tiredness < 20) {
                    showMessageStyled("\u6655\u4e86\uff0c\u6655\u4e86\uff0c\u597d\u591a\u661f\u661f\uff0c\u597d\u591a\u5988\u5988\uff01", (byte) 1);
                    return;
                }
                // Starts drawNote at x 230 for three passes.
                this.noteX = 230;
                this.noteCount = 0;
                this.noteActive = true;
                this.host.baby.practiceArt();
                showMessageStyled("\u5b9d\u5b9d\u6700\u7231\u542c\u97f3\u4e50\u4e86\uff01", (byte) 1);
                return;
            case 3:
                // The first question is set up straight away; later ones load in handleDialogKey
                // after each answer message.
                this.correctCount = 0;
                this.quizActive = true;
                this.answerIndex = (byte) 0;
                this.host.quiz.advance();
                this.host.pager.setup(this.host.quiz.question, 40, 76, 173, 130, 1, (byte) 1, BabyCareUtils.getDefaultFont());
                return;
            case 4:
                this.subState = 1;
                this.choice = (byte) 0;
                return;
            case 5:
                // The host game pauses until resumeFrom; meanwhile onKey, update and draw go to
                // the mini game.
                this.subGameActive = true;
                this.host.pauseGame();
                this.subGame = new GameScreen(this);
                return;
            default:
                // 1380 of the 1440 minutes that drawClock maps across its dial; from then on
                // exercise is refused.
                if (this.host.clock.getMinutes() >= 1380) {
                    showMessage("\u5b9d\u5b9d\u6b63\u5728\u7761\u89c9\uff0c\u4e0d\u8981\u6253\u6270\u4ed6\u3002");
                    return;
                } else {
                    this.host.baby.exercise();
                }
                if (this.host.tasks.stage == 4) {
                    this.host.startNewGame();
                }
                this.host.baby.setActive(true);
                return;
        }
    }

    /**
     * Ends the mini game: the key argument is added as gold, its images are dropped from
     * BabyCareUtils.imageCache, and the host game resumes.
     */
    public final void resumeFrom(int key) {
        this.subGameActive = false;
        this.inventory.addGold(key);
        this.subGame = null;
        BabyCareUtils.imageCache.clear();
        this.host.resumeGame();
        if (this.host.tasks.stage == 9) {
            this.host.startNewGame();
        }
    }

    /**
     * Loads the chosen story and shows its first line; lines must be non-empty by the time setup
     * reads lines[0].
     */
    private void openStory() {
        loadStoryText();
        this.host.pager.setup(this.lines[0], 40, 100, 168, 130, 5, (byte) 3, BabyCareUtils.getDefaultFont());
    }

    /**
     * Reads "/bd/<choice+1>.dat", for example choice 2 opens "/bd/3.dat": a line count read by
     * readKey, then that many lines; on any exception the stack trace is printed and lines may
     * stay null or partly filled.
     */
    private void loadStoryText() {
        try {
            this.lines = null;
            InputStream stream = getClass().getResourceAsStream(new StringBuffer("/bd/").append(this.choice + 1).append(".dat").toString());
            InputStreamReader reader;
            // the first character of the file is skipped
            (reader = new InputStreamReader(stream, "UTF-8")).read();
            int count = Integer.parseInt(BabyCareUtils.readKey(reader));
            this.lines = new String[count];
            for (int i = 0; i < count; i++) {
                this.lines[i] = BabyCareUtils.readLine(reader);
            }
            reader.close();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Care list entries; index 4 is also reached from menu mode 4.
     */
    private void performCare() {
        switch (this.menuIndex) {
            case 0:
                this.inventory.startAnimation();
                // The inventory animation always runs; the message only depends on whether mood is
                // at 100.
                if (this.host.baby.mood == 100) {
                    showMessage("\u60a8\u7684\u5b9d\u5b9d\u4eb2\u5bc6\u503c\u5df2\u6ee1\u3002");
                } else {
                    showMessageStyled("\u5988\u5988\u592a\u4f18\u79c0\u4e86\uff0c\u6211\u5f97\u7ed9\u5988\u5988\u505a\u4e2a\u53ef\u7231\u7684\u8868\u60c5\u4ee5\u793a\u9f13\u52b1\uff01", (byte) 1);
                }
                if (this.host.tasks.stage == 2) {
                    this.host.startNewGame();
                    return;
                }
                return;
            case 1:
                // Late-day check as in performAction, then baby.strength must reach 100 before
                // hide and sleep run.
                if (this.host.clock.getMinutes() >= 1380) {
                    showMessage("\u5b9d\u5b9d\u6b63\u5728\u4f11\u606f\u8bf7\u4e0d\u8981\u6253\u6270\uff0c\u60a8\u53ef\u4ee5\u5229\u7528\u8fd9\u6bb5\u65f6\u95f4\u7a0d\u505a\u4f11\u606f\uff0c\u5efa\u8bae\u60a8\u53ef\u4ee5\u89c2\u770b\u300a\u5988\u5988\u667a\u6167\u738b\u300b\u8282\u76ee\u3002");
                    return;
                } else if (this.host.baby.strength >= 100) {
                    this.host.baby.hide();
                    this.host.baby.sleep(35, 252);
                    return;
                } else {
                    showMessage("\u5b9d\u5b9d\u7684\u529b\u91cf\u6ca1\u5230100\uff0c\u65e0\u6cd5\u81ea\u5df2\u6d3b\u52a8\u3002\u60a8\u53ef\u4ee5\u7ed9\u60a8\u7684\u5b9d\u5b9d\u5582\u98df\u5a74\u513f\u9762\u5305\u6216\u8005\u78e8\u7259\u997c\uff0c\u589e\u52a0\u5b9d\u5b9d\u529b\u91cf!");
                    return;
                }
            case 2:
                this.host.baby.wakeUp();
                return;
            case 3:
                showMessage("\u60a8\u53ef\u4ee5\u7f16\u8f91\u77ed\u4fe1\uff0c\u4ee5\u65e5\u5fd7\u7684\u5f62\u5f0f\u5199\u4e0b\u60a8\u5728\u73b0\u5b9e\u4e2d\u629a\u517b\u5b9d\u5b9d\u7684\u4e00\u70b9\u4e00\u6ef4\uff0c\u53d1\u9001\u5230\u91d1\u9e70\u5361\u901a\uff0c\u60a8\u7684\u8fd9\u4e9b\u5fc3\u60c5\u65e5\u5fd7\u5c06\u4f1a\u5728\u300a\u5988\u5988\u667a\u6167\u738b\u300b\u8fd9\u4e00\u8282\u76ee\u4e2d\u64ad\u51fa\u3002");
                MotherMidlet.instance.showScreen(this.host.inputBox);
                return;
            case 4:
                // Snapshots the current look so -7 in handleShopKey can undo free previews.
                this.shopOpen = true;
                this.pageOffset = 0;
                this.shopCursor = 0;
                this.savedFloor = this.floorIndex;
                this.savedWall = this.wallIndex;
                return;
            default:
                return;
        }
    }

    /**
     * Bag list with four visible rows: -2 and -1 move, -5 and -6 use the selected stack, -7 goes
     * back to the main list.
     */
    private void handleBagKey(int key) {
        switch (key) {
            case -7:
                this.mode = -1;
                this.menuIndex = 0;
                this.pageOffset = 0;
                return;
            case -6:
            case -5:
                useItem();
                this.host.setState(10);
                return;
            case -2:
                if (this.inventory.stackCount == 0) {
                    return;
                }
                // With six stacks and pageOffset 0, moving from 3 to 4 makes pageOffset 1; the
                // cursor never passes stackCount - 1.
                this.menuIndex++;
                if (this.menuIndex > this.inventory.stackCount - 1) {
                    this.menuIndex = this.inventory.stackCount - 1;
                    return;
                } else {
                    if (this.menuIndex > this.pageOffset + 3) {
                        this.pageOffset++;
                    }
                    this.tick = 0;
                    return;
                }
            case -1:
                this.menuIndex--;
                if (this.menuIndex < 0) {
                    this.menuIndex = 0;
                    return;
                } else {
                    if (this.menuIndex < this.pageOffset) {
                        this.pageOffset--;
                    }
                    this.tick = 0;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Items can be used only when a stack exists and the clock is before minute 1380; a stack left
     * with amount 0 after baby.feed is removed, and item code 101 at tasks.stage 1 starts a
     * new game.
     */
    private void useItem() {
        if (this.inventory.stackCount != 0 && this.host.clock.getMinutes() < 1380) {
            this.mode = -1;
            ShopItem item;
            this.host.baby.feed(item = this.inventory.getStackAt(this.menuIndex));
            if (item.code == 101 && this.host.tasks.stage == 1) {
                this.host.startNewGame();
            }
            if (item.amount == 0) {
                this.inventory.removeStack(item);
            }
            this.host.baby.setActive(true);
            return;
        }
        showMessage("\u5b9d\u5b9d\u6b63\u5728\u4f11\u606f\uff0c\u4e0d\u80fd\u4f7f\u7528\u7269\u54c1\u3002");
    }

    /**
     * Settings entries: 0 saves and switches to state 3, 1 opens state 20 with selection 0, 2
     * applies the sound toggle, 3 exits.
     */
    private void handleSettingAction() {
        switch (this.menuIndex) {
            case 0:
                this.host.pendingReturn = true;
                this.host.saveGame();
                this.host.setState(3);
                return;
            case 1:
                this.host.selection = 0;
                this.host.setState(20);
                return;
            case 2:
                // The choice takes effect now: stop when off, or loop "family.mid" when on; the -1
                // passed to play is handed straight to the sound object.
                this.host.sound.musicOn = this.optionOn;
                if (!this.optionOn) {
                    this.host.sound.stop();
                } else if (this.optionOn) {
                    this.host.sound.play("family.mid", -1);
                }
                this.mode = -1;
                this.menuIndex = 0;
                return;
            case 3:
                this.host.exitGame();
                return;
            default:
                return;
        }
    }

    /**
     * Saves the room before leaving, so the next scene's loadState sees the current items and
     * look; the shop and the clinic open through the loading screen, which plays their track.
     */
    private void changeMenu(int next) {
        saveState();
        if (next != 1) {
            this.host.setState(15);
        }
        this.host.changeScene(next);
    }

    // stores the room's item ids followed by the floor and wall choice
    public final void saveState() {
        try {
            RecordStore store = RecordStore.openRecordStore("mother", true);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            int size = this.items.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++) {
                out.writeInt(((LevelEntry) this.items.elementAt(i)).levelId);
            }
            out.writeByte(this.floorIndex);
            out.writeByte(this.wallIndex);
            byte[] data = buffer.toByteArray();
            if (BabyCareUtils.cache.get(recordKey()) != null) {
                store.setRecord(((Integer) BabyCareUtils.cache.get(recordKey())).intValue(), data, 0, data.length);
            } else {
                BabyCareUtils.cache.put(recordKey(), new Integer(store.addRecord(data, 0, data.length)));
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Reads the layout written by saveState; with no cached record id nothing loads and the
     * defaults from initDefaults stay; entries are rebuilt from their ids alone.
     */
    private void loadState() {
        try {
            RecordStore store = RecordStore.openRecordStore("mother", true);
            if (BabyCareUtils.cache.get(recordKey()) != null) {
                byte[] data = store.getRecord(((Integer) BabyCareUtils.cache.get(recordKey())).intValue());
                store.closeRecordStore();
                DataInputStream in;
                int count = (in = new DataInputStream(new ByteArrayInputStream(data))).readInt();
                for (int i = 0; i < count; i++) {
                    this.items.addElement(new LevelEntry(in.readInt()));
                }
                this.floorIndex = in.readByte();
                this.wallIndex = in.readByte();
                return;
            }
            store.closeRecordStore();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public final void onHide() {
    }

    /**
     * Three exclusive layers, mini game, outing or ending panel, or the room, then the gift
     * overlay on top when giftActive is set.
     */
    public final void draw(Graphics g) {
        if (this.subGameActive) {
            this.subGame.render(g);
        } else if (this.rewardPending && !finished) {
            // Outing panels for days 1 to 3; day 4 never sets rewardPending, and day 5 shows the
            // ending chosen by computeEnding.
            if (this.host.clock.dayCount == 1) {
                drawTextPanel(g, BabyCareUtils.loadImage("juqin/waipo"), "\u4e00\u5bb6\u4eba\uff0c\u5e26\u7740\u5b9d\u5b9d\u53bb\u5916\u5a46\u5bb6\uff0c\u770b\u671b\u5916\u5a46\u3002\u53ef\u7231\u7684\u5b9d\u5b9d\uff0c\u4e0d\u65f6\u9017\u7684\u5916\u5a46\u76f4\u4e50\uff01", 0, 0);
            }
            if (this.host.clock.dayCount == 2) {
                drawTextPanel(g, BabyCareUtils.loadImage("juqin/dwy"), "\u4e00\u5bb6\u4eba\uff0c\u5e78\u798f\u65e0\u6bd4\u7684\u53bb\u52a8\u7269\u56ed\u3002\u5b9d\u5b9d\u770b\u5230\u53ef\u7231\u7684\u7334\u5b50\u540e\uff0c\u559c\u6b22\u7684\u5c0f\u624b\u76f4\u62cd\uff01", 0, 0);
            }
            if (this.host.clock.dayCount == 3) {
                drawTextPanel(g, BabyCareUtils.loadImage("juqin/ylc"), "\u4e00\u5bb6\u4eba\uff0c\u5e78\u798f\u65e0\u6bd4\u7684\u53bb\u4e86\u6e38\u4e50\u573a\u3002\u5b9d\u5b9d\u975e\u5e38\u8d2a\u73a9\uff0c\u5728\u65cb\u8f6c\u6728\u9a6c\u4e0a\uff0c\u7559\u4e0b\u4e86\u4e00\u5bb6\u4eba\u5e78\u798f\u7684\u56de\u5fc6\uff01", 0, 0);
            }
            if (this.host.clock.dayCount == 5) {
                Image background;
                String message;
                switch (computeEnding()) {
                    case 0:
                        background = BabyCareUtils.loadImage("juqin/comeOff");
                        message = "\u505a\u4e3a\u5988\u5988\u7684\u60a8\uff0c\u592a\u51fa\u8272\u4e86\uff01\u60a8\u7684\u5b9d\u5b9d\u5728\u60a8\u7cbe\u5fc3\u7684\u57f9\u517b\u4e0b\uff0c\u5df2\u7ecf\u6210\u4e3a\u4e00\u540d\u8000\u773c\u7684\u77e5\u8bc6\u5c0f\u5929\u624d\uff0c\u76f8\u4fe1\u5728\u4e0d\u4e45\u7684\u5c06\u6765\uff0c\u60a8\u7684\u5b9d\u5b9d\u4f1a\u6210\u4e3a\u4e00\u540d\u77e5\u8bc6\u6e0a\u535a\u7684\u535a\u58eb\u5929\u624d\uff01";
                        drawTextPanel(g, background, message, 50, 40);
                        break;
                    case 1:
                        background = BabyCareUtils.loadImage("juqin/comeOff");
                        message = "\u505a\u4e3a\u5988\u5988\u7684\u60a8\uff0c\u592a\u51fa\u8272\u4e86\uff01\u60a8\u7684\u5b9d\u5b9d\u5728\u60a8\u7cbe\u5fc3\u7684\u57f9\u517b\u4e0b\uff0c\u5df2\u7ecf\u6210\u4e3a\u4e00\u540d\u8000\u773c\u7684\u97f3\u4e50\u5c0f\u660e\u661f\uff0c\u76f8\u4fe1\u5728\u4e0d\u4e45\u7684\u5c06\u6765\uff0c\u60a8\u7684\u5b9d\u5b9d\u4f1a\u6210\u4e3a\u4e00\u540d\u50b2\u89c6\u97f3\u4e50\u754c\u7684\u5de8\u4eba\uff01";
                        drawTextPanel(g, background, message, 50, 40);
                        break;
                    case 2:
                        background = BabyCareUtils.loadImage("juqin/comeOff");
                        message = "\u505a\u4e3a\u5988\u5988\u7684\u60a8\uff0c\u592a\u51fa\u8272\u4e86\uff01\u60a8\u7684\u5b9d\u5b9d\u5728\u60a8\u7cbe\u5fc3\u7684\u57f9\u517b\u4e0b\uff0c\u5df2\u7ecf\u6210\u4e3a\u4e86\u4e00\u540d\u8000\u773c\u7684\u5168\u80fd\u8d85\u7ea7\u5929\u624d\u5b9d\u5b9d\uff0c\u76f8\u4fe1\u5728\u4e0d\u4e45\u7684\u5c06\u6765\uff0c\u60a8\u7684\u5b9d\u5b9d\u4f1a\u6210\u4e3a\u53d7\u5168\u4e16\u754c\u77a9\u76ee\u7684\u4f1f\u4eba\uff01";
                        drawTextPanel(g, background, message, 50, 40);
                        break;
                    case 3:
                        background = BabyCareUtils.loadImage("juqin/comeOff");
                        message = "\u505a\u4e3a\u5988\u5988\u7684\u60a8\uff0c\u592a\u51fa\u8272\u4e86\uff01\u60a8\u7684\u5b9d\u5b9d\u5728\u60a8\u7cbe\u5fc3\u7684\u57f9\u517b\u4e0b\uff0c\u5df2\u7ecf\u6210\u4e3a\u4e00\u540d\u8000\u773c\u7684\u4f53\u80b2\u5c0f\u660e\u661f\uff0c\u76f8\u4fe1\u5728\u4e0d\u4e45\u7684\u5c06\u6765\uff0c\u60a8\u7684\u5b9d\u5b9d\u4f1a\u4e3a\u7956\u56fd\u7684\u4f53\u80b2\u4e8b\u4e1a\u8d21\u732e\u4e00\u4efd\u529b\u91cf";
                        drawTextPanel(g, background, message, 50, 40);
                        break;
                    case 4:
                        background = BabyCareUtils.loadImage("juqin/comeOff");
                        message = "\u975e\u5e38\u9057\u61be\uff0c\u7531\u4e8e\u60a8\u6ca1\u6709\u7cbe\u5fc3\u57f9\u517b\u5b9d\u5b9d\u7684\u80fd\u529b\u5c5e\u6027\uff0c\u60a8\u7684\u5b9d\u5b9d\u53ea\u662f\u4e00\u540d\u5e73\u5eb8\u7684\u5c0f\u5b9d\u5b9d\uff01";
                        drawTextPanel(g, background, message, 50, 40);
                        break;
                    default:
                        break;
                }
                // The badge strip holds one 70 px frame per ending, so ending 3 draws from x 210.
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("juqin/superBaby"), computeEnding() * 70, 0, 70, 87, 85, 30);
                g.drawString("*\u952e\uff1a\u91cd\u73a9", 10, 300, 20);
                g.drawString("#\u952e\uff1a\u7ee7\u7eed\u6e38\u620f", 230, 300, 24);
            }
        } else {
            // The room view advances the banner scroll that drawGiftBox reads.
            bannerScroll += 4;
            drawRoom(g);
            // The gift box only appears in the room state while giftBoxShown is set; it also drives
            // frameCounter for the ray animation.
            if (giftBoxShown && this.host.gameState == 10) {
                this.frameCounter++;
                drawGiftBox(g);
            }
            if (this.host.baby != null) {
                this.host.baby.drawState(g);
            }
            this.inventory.drawHand(g);
            drawNote(g);
            drawStatus(g);
            drawBag(g);
            drawMenu(g);
            drawQuiz(g);
            drawStoryBook(g);
            drawDecorShop(g);
            drawMessageBox(g);
            drawHint(g);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 141, 20, 18, 75, 298);
            drawMoney(g);
        }
        if (giftActive) {
            drawGiftWheel(g);
            // Pays out 12 counted seconds after the wheel stopped; the roll is drawn once per
            // session: a roll of 59 gives 1500, below 30 gives 200, anything else 300.
            if (this.giftReady && this.eventCounter >= 12) {
                this.ignoreInput = false;
                if (this.rollCount == 0) {
                    this.randomRoll = BabyCareUtils.randomInt(0, 60);
                }
                this.rollCount++;
                int reward;
                if (this.randomRoll == 59) {
                    reward = 1500;
                } else if (this.randomRoll < 30) {
                    reward = 200;
                } else {
                    reward = 300;
                }
                this.reward = reward;
                // Every pointer position shows the same result message; drawMessageBox paints it
                // right away, since this overlay is drawn after the room layer.
                switch (this.wheelFrame % 8) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        showMessage(new StringBuffer("\u606d\u559c\u60a8\u83b7\u5f97\u4e86").append(String.valueOf(this.reward)).append("\u91d1\u5e01\uff0c\u7ee7\u7eed\u53c2\u4e0e\u83b7\u5f97\u62bd\u53d6\u91d1\u5e01\u7684\u673a\u4f1a\uff0c\u52a0\u6cb9\u5662\uff01").toString());
                        drawMessageBox(g);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Gift wheel overlay: background, one of eight pointer frames from wheelFrame % 8, blinking
     * stars on even frameCounter values, and the hub.
     */
    private void drawGiftWheel(Graphics g) {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/jh"), 0, 0, 240, 320, 0, 0);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/num5"), 0, 0, 71, 12, 85, 5);
        switch (this.wheelFrame % 8) {
            case 0:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 0, 0, 18, 39, 111, 86);
                break;
            case 1:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 19, 11, 33, 25, 123, 104);
                break;
            case 2:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 53, 16, 39, 18, 128, 123);
                break;
            case 3:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 93, 12, 33, 25, 123, 140);
                break;
            case 4:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 0, 40, 18, 39, 111, 146);
                break;
            case 5:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 19, 47, 33, 25, 81, 139);
                break;
            case 6:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 53, 52, 39, 18, 73, 123);
                break;
            case 7:
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz1"), 93, 53, 33, 25, 81, 104);
                break;
            default:
                break;
        }
        if (this.frameCounter % 2 == 0) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 115, 37);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 167, 50);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 198, 75);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 214, 100);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 222, 135);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 213, 170);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 191, 201);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 165, 222);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 120, 233);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 81, 229);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 50, 211);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 22, 182);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 8, 142);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 14, 108);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 32, 73);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/xing"), 0, 0, 10, 10, 64, 49);
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zz"), 0, 0, 28, 41, 106, 120);
        // after nine seconds the pointer stops on a slot picked at random
        if (this.eventCounter >= 9) {
            // The slot is drawn once: eventCounter is bumped to 10 so this branch does not roll
            // again.
            if (this.eventCounter == 9) {
                this.eventCounter++;
                this.randomSlot = BabyCareUtils.randomInt(0, 13);
            }

            // The wheel stops only when the pointer reaches a frame in the slot's group: slots
            // 0..3 stop at positions 1, 4 or 7, slots 4..10 at 6, and slots 11..13 at 0, 2, 3 or
            // 5; for example slot 6 with wheelFrame 14 stops, since 14 % 8 is 6.
            if (this.randomSlot >= 0 && this.randomSlot < 4) {
                if (this.wheelFrame % 8 != 1 && this.wheelFrame % 8 != 4 && this.wheelFrame % 8 != 7) {
                    return;
                }
            } else if (this.randomSlot >= 4 && this.randomSlot < 11) {
                if (this.wheelFrame % 8 != 6) {
                    return;
                }
            } else if (this.randomSlot < 11 || this.randomSlot > 13 || this.wheelFrame % 8 != 0 && this.wheelFrame % 8 != 2 && this.wheelFrame % 8 != 3 && this.wheelFrame % 8 != 5) {
                return;
            }
            // Clearing wheelSpinning freezes wheelFrame in update, so the pointer stays on the
            // stopping frame.
            this.wheelSpinning = false;
            this.giftReady = true;
        }
    }

    /**
     * Ray frames follow frameCounter, 0..3, 4..6, then 7..9, and the frame that reaches 10 draws
     * none and resets it; the banner slides in from the left at x = bannerScroll - 240, for
     * example x -120 at 120.
     */
    private void drawGiftBox(Graphics g) {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/box"), 0, 0, 26, 30, 200, 52);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/txt"), 0, 0, 73, 20, 165, 72);
        if (this.frameCounter <= 3) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/ray"), 0, 0, 9, 27, 201, 44);
        } else if (this.frameCounter <= 6) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/ray"), 10, 0, 27, 27, 192, 44);
        } else if (this.frameCounter <= 9) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/ray"), 38, 0, 17, 27, 197, 44);
        } else {
            this.frameCounter = 0;
        }
        if (bannerScroll <= 900) {
            g.setColor(218, 21, 119);
            g.fillRect(0, 34, 240, 14);
            g.setColor(0);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bagGift/zt"), -240 + bannerScroll, 0, 240, 12, 0, 35);
        }
    }

    // picks the ending from strength, intelligence and artistry
    private byte computeEnding() {
        // All three below 100 gives 4, all three at 100 or more gives 2, and one strictly highest
        // value of at least 100 gives 3 for strength, 0 for intelligence or 1 for artistry; a tie
        // for the highest matches no branch and returns the previous value of the ending field.
        if (this.host.baby.strength < 100 && this.host.baby.intelligence < 100 && this.host.baby.artistry < 100) {
            ending = 4;
            return ending;
        } else if (this.host.baby.strength >= 100 && this.host.baby.intelligence >= 100 && this.host.baby.artistry >= 100) {
            ending = 2;
            return ending;
        } else if (this.host.baby.strength > this.host.baby.intelligence && this.host.baby.strength > this.host.baby.artistry && this.host.baby.strength >= 100) {
            ending = 3;
            return ending;
        } else if (this.host.baby.intelligence > this.host.baby.strength && this.host.baby.intelligence > this.host.baby.artistry && this.host.baby.intelligence >= 100) {
            ending = 0;
            return ending;
        } else if (this.host.baby.artistry > this.host.baby.intelligence && this.host.baby.artistry > this.host.baby.strength && this.host.baby.artistry >= 100) {
            ending = 1;
            return ending;
        }
        return ending;
    }

    /**
     * Full-screen panel: the picture's top 60 + shiftY rows at x 20 + offsetX, then the text set
     * up and painted every frame; it clears dialogOpen, so the message box is not treated as open
     * while this panel shows.
     */
    private void drawTextPanel(Graphics g, Image image, String text, int offsetX, int shiftY) {
        g.setColor(250, 249, 244);
        g.fillRect(0, 0, 320, 320);
        BabyCareUtils.drawImageClipped(g, image, 0, 0, 200, 60 + shiftY, 20 + offsetX, 30);
        g.setColor(0);
        this.host.pager.setup(text, 26, 130, 191, 320, 2, (byte) 5, BabyCareUtils.getDefaultFont());
        this.host.pager.paint(g, 29, 131);
        this.dialogOpen = false;
    }

    /**
     * Shop strip: a frame of seven tiles, arrows when the window can move, thumbnails
     * "rbg/<index+1>" for the five visible cursor positions, a cursor blink on every fifth
     * frameCounter value, and the name tooltip after ten frames without moving.
     */
    private void drawDecorShop(Graphics g) {
        if (shopOpen) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 0, 3, 35, 36, 0, 35);
            for (int i = 0; i < 5; i++) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 35, 3, 34, 36, 35 + i * 34, 35);
            }
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 0, 3, 35, 36, 205, 35);
            this.frameCounter++;
            if (this.pageOffset != 0) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 72, 0, 15, 18, 10 - this.frameCounter % 2, 44);
            }
            if (this.pageOffset + 4 != 19) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 88, 0, 15, 18, 215 + this.frameCounter % 2, 44);
            }
            for (int i = 0; i < 5; i++) {
                if (this.pageOffset + i <= 19) {
                    g.drawImage(BabyCareUtils.loadImage(new StringBuffer("rbg/").append(this.pageOffset + i + 1).toString()), 40 + i * 34, 40, 20);
                }
            }
            if (this.frameCounter % 5 == 0) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 181, 13, 26, 26, 40 + (this.shopCursor - this.pageOffset) * 34, 40);
            }
            this.tick++;
            if (this.tick < 10) {
                return;
            }
            drawRoomName(g, this.shopCursor - this.pageOffset, ShopCatalog.songNames[this.shopCursor]);
        }
    }

    /**
     * Places the name tooltip under visible slot pageIndex: slots 0 and 1 use x 18 and 51 with the
     * pointer at x + 32, slots 2 to 4 use 60, 95 and 123 with another pointer frame at x + 46; for
     * example slot 3 puts the pointer at 141.
     */
    private static void drawRoomName(Graphics g, int pageIndex, String name) {
        int x = 0;
        int layout = 1;
        switch (pageIndex) {
            case 0:
                x = 18;
                break;
            case 1:
                x = 51;
                break;
            case 2:
                x = 60;
                layout = 0;
                break;
            case 3:
                x = 95;
                layout = 0;
                break;
            case 4:
                x = 123;
                layout = 0;
                break;
            default:
                break;
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 69, 18, 112, 21, x, 73);
        if (layout != 0) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 207, 23, 21, 15, x + 32, 61);
        } else {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("rbg/bg3"), 207, 8, 21, 15, x + 46, 61);
        }
        g.setFont(BabyCareUtils.getDefaultFont());
        g.drawString(name, x + 4, 76, 20);
    }

    /**
     * Story book overlay: subState 1 draws the picker with its marker at y 175 + 18 * choice, for
     * example 211 for choice 2; subState 2 paints the current page from the shared pager.
     */
    private void drawStoryBook(Graphics g) {
        switch (this.subState) {
            case 1:
                drawBookFrame(g);
                g.drawImage(BabyCareUtils.loadImage("bd5"), 52, 102, 20);
                g.drawImage(BabyCareUtils.loadImage("bd3"), 145, 175, 20);
                g.drawImage(BabyCareUtils.loadImage("bd4"), 123, 175 + 18 * this.choice, 20);
                return;
            case 2:
                drawBookFrame(g);
                this.host.pager.paint(g, 40, 100);
                return;
            default:
        }
    }

    /**
     * The extra decorations appear only while reading and shift by frameCounter % 3 px in opposite
     * directions.
     */
    private void drawBookFrame(Graphics g) {
        g.drawImage(BabyCareUtils.loadImage("bd1"), 18, 37, 20);
        if (this.subState != 2) {
            return;
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("zhuangtai4"), 30, 0, 10, 10, 89 - this.frameCounter % 3, 271);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("zhuangtai4"), 0, 0, 10, 10, 139 + this.frameCounter % 3, 271);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bd2"), 0, 0, 25, 12, 62, 270);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("bd2"), 25, 0, 25, 12, 153, 270);
        this.frameCounter++;
    }

    /**
     * Paints the question from the pager and up to the available options in rows 27 px apart
     * starting at y 174, with the marker beside answerIndex.
     */
    private void drawQuiz(Graphics g) {
        if (this.quizActive) {
            drawQuizPanel(g);
            g.setFont(BabyCareUtils.getDefaultFont());
            this.host.pager.paint(g, 40, 76);
            g.setFont(BabyCareUtils.getDefaultFont());
            String[] quizLines = this.host.quiz.options;
            for (int i = 0; i < quizLines.length; i++) {
                // an option starting with a carriage return ends the list
                if (quizLines[i].charAt(0) == '\r') {
                    return;
                }
                g.drawString(quizLines[i], 53, 174 + i * 27, 20);
                if (this.answerIndex == i) {
                    g.drawImage(BabyCareUtils.loadImage("ques2"), 37, 174 + i * 27, 20);
                }
            }
        }
    }

    /**
     * Stretches the panel from strips: a 38 px header, 14 body strips of 6 px from y 74, a divider
     * at 158, 18 more strips from 167 and the footer at 272.
     */
    private static void drawQuizPanel(Graphics g) {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("ques1"), 0, 0, 208, 38, 18, 36);
        for (int i = 0; i < 14; i++) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("ques1"), 0, 39, 208, 6, 18, 74 + i * 6);
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("ques1"), 0, 46, 208, 9, 18, 158);
        for (int i = 0; i < 18; i++) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("ques1"), 0, 56, 208, 6, 18, 167 + i * 6);
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("ques1"), 0, 63, 208, 17, 18, 272);
    }

    // tiles the floor, then draws the room frame, the wall and the placed items
    private void drawRoom(Graphics g) {
        g.setClip(0, 0, 240, 320);
        for (int col = 0; col < 10; col++) {
            for (int row = 0; row < 10; row++) {
                g.drawImage(BabyCareUtils.loadImage(new StringBuffer("rbg/").append(this.floorIndex).toString()), col * 24, 61 + row * 24, 20);
            }
        }
        g.drawImage(BabyCareUtils.loadImage("rbg/bg1"), 0, 34, 20);
        g.drawImage(BabyCareUtils.loadImage("rbg/bg2"), 0, 226, 20);
        g.drawImage(BabyCareUtils.loadImage(new StringBuffer("rbg/").append(110 + this.wallIndex).toString()), 11, 88, 20);
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            LevelEntry item = (LevelEntry) this.items.elementAt(i);
            g.drawImage(BabyCareUtils.loadImage(new StringBuffer("brdj/").append(item.levelId).toString()), item.posX, item.posY, 20);
        }
    }

    /**
     * Runs every frame in state 14; the case 0 guard and the one inside showMessage keep the box
     * from being set up again while it shows.
     */
    private void showIntro() {
        switch (this.host.sessionCount) {
            case 0:
                if (!this.dialogOpen) {
                    showMessage(introTexts[0]);
                }
                return;
            case 1:
                showMessage(introTexts[1]);
                return;
            default:
                return;
        }
    }

    private static String recordKey() {
        return "bedroom";
    }

    /**
     * Tooltip box with its text; the caller's colour is restored so later drawing is unaffected.
     */
    private static void drawInfo(Graphics g, int y, String text) {
        int originalColor = g.getColor();
        g.setColor(15, 89, 10);
        g.drawImage(BabyCareUtils.loadImage("info2"), 35, y, 20);
        g.drawString(text, 42, y + 12, 20);
        g.setColor(originalColor);
    }


    private void drawHint(Graphics g) {
        if (this.showHint) {
            g.drawImage(BabyCareUtils.loadImage("jz"), 30, 62, 20);
        }
    }

    /**
     * Top bar, clock and stage icon only in states 10 and 17, name and bars once a baby exists,
     * then the bottom bar with shop labels or the menu label.
     */
    private void drawStatus(Graphics g) {
        g.drawImage(BabyCareUtils.loadImage("zhuangtai1"), 0, 0, 20);
        if ((this.host.gameState == 10 || this.host.gameState == 17) && this.host.baby != null) {
            drawClock(g);
            drawStageIcon(g);
        }
        if (this.host.baby != null) {
            if (this.host.baby.name != null) {
                drawBabyName(g);
            }
            drawStatusBars(g);
        }
        for (int i = 0; i < 2; i++) {
            g.drawImage(BabyCareUtils.loadImage("zhuangtai3"), 120 * i, 292, 20);
        }
        if (this.shopOpen) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop1"), 241, 155, 32, 14, 9, 301);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 51, 143, 32, 14, 206, 303);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 141, 20, 18, 75, 298);
            drawMoney(g);
        } else {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("cd"), 0, 0, 27, 13, 4, 302);
            if (this.host.gameState == 17) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("cd"), 0, 13, 27, 13, 209, 302);
            }
        }

    }

    /**
     * The clock marker moves 42 px across a 1440-minute day: minute 720 puts it at 176 + 21 = 197;
     * negative minutes start from 204 instead.
     */
    private void drawClock(Graphics g) {
        int offset;
        if ((offset = this.host.clock.getMinutes()) < 0) {
            g.drawImage(BabyCareUtils.loadImage("sj"), 204 + 42 * offset / 1440, 4, 20);
        } else {
            g.drawImage(BabyCareUtils.loadImage("sj"), 176 + 42 * offset / 1440, 4, 20);
        }
        String digits;
        int length = (digits = String.valueOf(this.host.clock.monthCount)).length();
        // Month digits are drawn last to first at 188 + 7i + length - 15, so for 12 the 1 lands at
        // 182 and the 2 at 189.
        for (int i = length; i > 0; i--) {
            int digit = Integer.parseInt(digits.substring(i - 1, i));
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("num"), digit * 5, 0, 5, 8, 188 + 7 * i + length - 15, 21);
        }
        // Date animation: dateFrame 1..2 shows the first piece, 3 the second, 4..6 the third
        // sliding right 5 px per frame, and 7 resets the frame count and clears showDate.
        if (showDate) {
            this.dateFrame++;
            if (this.dateFrame <= 2) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("date"), 0, 0, 12, 20, 160, 12);
            } else if (this.dateFrame < 4) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("date"), 12, 0, 30, 20, 185, 12);
            } else if (this.dateFrame < 7) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("date"), 43, 0, 36, 20, 190 + this.dateFrame * 5, 12);
            } else {
                this.dateFrame = 0;
                showDate = false;
            }
        }
    }

    private void drawBabyName(Graphics g) {
        g.setFont(BabyCareUtils.getDefaultFont());
        g.drawString(this.host.baby.name, 77, 3, 17);
    }

    /**
     * One 22 px icon frame per value of host.choice, which update rerolls at minute 10.
     */
    private void drawStageIcon(Graphics g) {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("zhuangtai2"), this.host.choice * 22, 0, 22, 22, 133, 6);
    }

    /**
     * Hunger bar width is 68 * hunger / 100, so 50 gives 34 px; with mood at 10 or below a warning
     * frame blinks on every third increment of frameCounter.
     */
    private void drawStatusBars(Graphics g) {
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("zhuangtai5"), 5, 0, 68 * this.host.baby.hunger / 100, 7, 53, 24);
        if (this.host.baby.mood <= 10) {
            this.frameCounter++;
            if (this.frameCounter % 3 == 0) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("zhuangtai5"), 0, 7, 76, 13, 49, 21);
            }
        }
    }

    /**
     * Menu overlay in state 17 only: mode 0 is the stats panel, 2, 3 and 7 are lists with a 26 px
     * cursor step, 1 is the bag, and -1 draws the main buttons below.
     */
    private void drawMenu(Graphics g) {
        if (this.host.gameState != 17) {
            return;
        }
        Image image;
        int sx;
        int sy;
        switch (this.mode) {
            case 0:
                int color = g.getColor();
                g.setColor(231, 32, 85);
                g.setFont(BabyCareUtils.getDefaultFont());
                g.drawImage(BabyCareUtils.loadImage("shuxing"), 62, 78, 20);
                // Care stats are scaled against 100 and the three ability stats against 1000.
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shuxing1"), 0, 11 * BabyCareUtils.zodiacSignIndex(this.host.baby.birthMonth, this.host.baby.birthDay), 36, 11, 156, 85);
                drawStatBar(g, this.host.baby.mood, 100, 112);
                drawStatBar(g, this.host.baby.hunger, 100, 127);
                drawStatBar(g, this.host.baby.tiredness, 100, 142);
                drawStatBar(g, this.host.baby.health, 100, 157);
                drawStatBar(g, this.host.baby.strength, 1000, 172);
                drawStatBar(g, this.host.baby.intelligence, 1000, 187);
                drawStatBar(g, this.host.baby.artistry, 1000, 202);
                drawStatBar(g, this.host.baby.diaper, 100, 217);
                // Each illness value selects an 11 px row of the state sheet; a negative value
                // uses row 44.
                if (this.host.baby.illness >= 0) {
                    image = BabyCareUtils.loadImage("state");
                    sx = 0;
                    sy = this.host.baby.illness * 11;
                } else {
                    image = BabyCareUtils.loadImage("state");
                    sx = 0;
                    sy = 44;
                }
                BabyCareUtils.drawImageClipped(g, image, sx, sy, 59, 11, 115, 232);
                g.setColor(color);
                return;
            case 1:
                drawBag(g);
                return;
            case 2:
                g.drawImage(BabyCareUtils.loadImage("hd"), 81, 86, 20);
                g.drawImage(BabyCareUtils.loadImage("select"), 88, 97 + 26 * this.menuIndex, 20);
                return;
            case 3:
                g.drawImage(BabyCareUtils.loadImage("game"), 81, 86, 20);
                g.drawImage(BabyCareUtils.loadImage("select"), 88, 97 + 26 * this.menuIndex, 20);
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                g.drawImage(BabyCareUtils.loadImage("setting"), 81, 86, 20);
                g.drawImage(BabyCareUtils.loadImage("select"), 88, 97 + 26 * this.menuIndex, 20);
                if (this.optionOn) {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("setting1"), 0, 0, 13, 13, 141, 149);
                    return;
                } else {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("setting1"), 13, 0, 13, 13, 141, 149);
                    return;
                }
            case 8:
                return;
            default:
                break;
        }
        // main menu buttons; entry 3 is greyed out before the first stage
        for (int i = 0; i < 9; i++) {
            if (this.menuIndex == i) {
                if (this.menuIndex != 3 || this.host.clock.dayCount >= 1) {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("btn1"), 0, 19, 36, 19, 2, 103 + i * 19 + 19);
                } else {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("btn1"), 0, 38, 36, 19, 2, 103 + i * 19 + 19);
                }
            } else {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("btn1"), 0, 0, 36, 19, 2, 103 + i * 19 + 19);
            }
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("btn2"), 0, i * 14, 27, 14, 6, 103 + i * 19 + 3 + 19);
        }
    }

    /**
     * Bag view: a background grid shifted by scrollOffset and starting one tile before the screen
     * edge so the wrap never shows a gap, four 61 px item rows from pageOffset, the hand cursor,
     * and the description after ten frames without moving.
     */
    private void drawBag(Graphics g) {
        if (this.mode != 1) {
            return;
        }
        g.setClip(0, 0, 240, 320);
        g.setFont(BabyCareUtils.getDefaultFont());
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 7; col++) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 52, 60, 45, 45, (col - 1) * 45 + this.scrollOffset, (row - 1) * 45 + this.scrollOffset);
            }
        }
        for (int i = 0; i < 2; i++) {
            g.drawImage(BabyCareUtils.loadImage("zhuangtai3"), 120 * i, 292, 20);
        }
        g.drawImage(BabyCareUtils.loadImage("use"), 3, 303, 20);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 51, 143, 32, 14, 206, 303);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 141, 20, 18, 75, 298);
        drawMoney(g);
        this.frameCounter++;
        if (this.pageOffset != 0) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 27, 138, 18, 10, 171, 30 - this.frameCounter % 2);
        }
        if (this.pageOffset + 3 != this.inventory.stackCount - 1) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 27, 151, 18, 10, 171, 286 - this.frameCounter % 2);
        }
        for (int i = 0; i < 4; i++) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 0, 116, 61, 22, 33 + i * 61);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), 0, 60, 53, 51, 155, 49 + i * 61);
            if (this.pageOffset + i < this.inventory.stackCount) {
                ShopItem item = this.inventory.getStackAt(this.pageOffset + i);
                g.drawString(item.name, 32, 33 + i * 61 + 37, 20);
                if (item.amount != 0) {
                    BaseScene.drawNumber(g, String.valueOf(item.amount), 33 + i * 61 + 10);
                }
                g.drawImage(BabyCareUtils.loadImage(item.getImagePath()), 169, 49 + i * 61 + 14, 20);
            }
        }
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("hand"), 0, 0, 24, 24, 94, 33 + (this.menuIndex - this.pageOffset) * 61 + 41);
        if (this.menuIndex >= this.inventory.stackCount) {
            return;
        }
        this.tick++;
        if (this.tick < 10) {
            return;
        }
        ShopItem selected = this.inventory.getStackAt(this.menuIndex);
        drawInfo(g, 33 + (this.menuIndex - this.pageOffset) * 61 + 39, selected.description);
    }

    /**
     * The 91 px bar is split in two: the left half comes from the start of the sprite and the
     * right half from its end, so both ends stay visible; value 50 of 100 gives total 45, a 22 px
     * left part and a 23 px right part taken from sprite x 68.
     */
    private static void drawStatBar(Graphics g, int value, int max, int y) {
        int total;
        int half = (total = 91 * value / max) / 2;
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shuxing2"), 0, 0, half, 11, 105, y);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shuxing2"), 91 - (total - half), 0, total - half, 11, 105 + half, y);
        g.drawImage(BabyCareUtils.loadImage("shuxing3"), 147, y, 20);
        // Draws the maximum as a 1 followed by two zeros, plus a third zero when max is 1000.
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("num"), 5, 0, 5, 8, 152, y + 1);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("num"), 0, 0, 5, 8, 157, y + 1);
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("num"), 0, 0, 5, 8, 162, y + 1);
        if (max == 1000) {
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("num"), 0, 0, 5, 8, 167, y + 1);
        }
        String digits;
        int length = (digits = String.valueOf(value)).length();
        // Value digits are right-aligned to end at x 142, for example 75 puts the 5 at 142 and the
        // 7 at 137.
        for (int i = length; i > 0; i--) {
            int digit = Integer.parseInt(digits.substring(i - 1, i));
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("num"), digit * 5, 0, 5, 8, 142 - (length - i) * 5, y + 1);
        }
    }

    /**
     * Gold digits are drawn left to right 8 px apart from x 101.
     */
    private void drawMoney(Graphics g) {
        String digits = String.valueOf(this.inventory.gold);
        int length = digits.length();
        for (int i = 0; i < length; i++) {
            int digit = Integer.parseInt(digits.substring(i, i + 1));
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), digit * 8, 126, 8, 11, 101 + i * 8, 303);
        }
    }

    /**
     * The note strip moves 10 px left per frame from 230, and a pass ends once x falls below -20,
     * which takes 26 frames; the third pass ends the effect, and at tasks.stage 6 that also
     * starts a new game.
     */
    private void drawNote(Graphics g) {
        if (this.noteActive) {
            this.noteX -= 10;
            g.setClip(253, 96, 121, 93);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("note"), 0, this.frameCounter % 3 * 31, 121, 31, this.noteX, 96);
            if (this.noteX < -20) {
                this.noteCount++;
                this.noteX = 230;
            }
            if (this.noteCount >= 3) {
                this.noteActive = false;
                if (this.host.tasks.stage == 6) {
                    this.host.startNewGame();
                }
            }
            g.setClip(0, 0, 240, 320);
        }
    }

    /**
     * Plain messages use portrait style 0.
     */
    private void showMessage(String text) {
        showMessageStyled(text, (byte) 0);
    }

    /**
     * The first message wins while a box is open; opening one pauses the host game, which
     * handleDialogKey resumes when the box closes.
     */
    private void showMessageStyled(String text, byte style) {
        if (!this.dialogOpen) {
            this.dialogOpen = true;
            this.host.pauseGame();
            this.dialogStyle = style;
            this.host.pager.setup(text, 26, 130, 173, 57, 2, (byte) 2, BabyCareUtils.getDefaultFont());
        }
    }

    /**
     * Message box with its text and the portrait chosen by dialogStyle; the portrait's small
     * details blink on every 16th and every 5th frameCounter value.
     */
    private void drawMessageBox(Graphics g) {
        if (this.dialogOpen) {
            g.drawImage(BabyCareUtils.loadImage("infobg"), 23, 125, 20);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc1"), 55, 32, 26, 12, 154, 194);
            this.host.pager.paint(g, 29, 131);
            if (this.dialogStyle == 0) {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc1"), 0, 0, 55, 74, 186, 217);
                this.frameCounter++;
                if (this.frameCounter % 16 == 0) {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc1"), 55, 54, 26, 11, 194, 252);
                }
                if (this.frameCounter % 5 != 0) {
                    return;
                } else {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc1"), 55, 66, 9, 7, 201, 262);
                }
            } else {
                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc2"), 0, 0, 60, 70, 186, 217);
                this.frameCounter++;
                if (this.frameCounter % 16 == 0) {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc2"), 60, 42, 26, 9, 202, 240);
                }
                if (this.frameCounter % 5 != 0) {
                    return;
                } else {
                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("doc2"), 60, 35, 9, 6, 210, 249);
                }
            }
        }
    }
}

/*
 * Runs the whole game on one canvas. A frame thread calls handleKeys, updateFrame and a blocking
 * repaint about every 100 ms, and gameState picks which key handler, update step and draw method
 * run in each phase. Transitions go through setState, except the return from loading to an earlier
 * state. setState records lastState, empties the image cache and does per-state setup. Per-game
 * helpers are shared through public fields and rebuilt by initObjects, and changeScene replaces
 * the scene object according to mode. Progress lives in record 1 of the "mother" record store,
 * which loadGame and saveGame read and write in the same field order.
 */
package unnamed;

import com.zciti.mother.MotherMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Serves both as the frame thread's Runnable and as the listener for the text box's send and back
 * commands; all game state lives in its fields.
 */
public final class MotherCanvas extends Canvas implements Runnable, CommandListener {
	 private MotherMidlet midlet;
	    /**
	     * Current phase: 1 logo, 3 main menu, 4 help, 5 about, 7 settings, 13 story, 15 loading,
	     * 16 guide, 20 purchase dialog and 21 platform request. States 9 to 11, 14 and 17 to 19
	     * are drawn and updated by scene. Any value not listed in paint draws the logo.
	     */
	    public int gameState;
	    /**
	     * Set by setState to the state being left. Loading, the purchase dialog and saveGame read
	     * it to decide where to go or what to store.
	     */
	    public int lastState;
	    /**
	     * Target frame length in ms; run sleeps off whatever part of it a frame did not use.
	     */
	    private static int frameDelay = 100;
	    /**
	     * Cleared by stopThread or by a successful platform request. The loop then exits after the
	     * current frame and quits the midlet.
	     */
	    private boolean running;
	    private Thread gameThread;
	    public SoundPlayer sound;
	    /**
	     * Frame counter shared by the logo sequence, the menu selection animation and the loading
	     * dots, so each of those phases resets it when it starts or ends.
	     */
	    private int animTick;
	    /**
	     * Main menu cursor, 0 to 7, wrapping at both ends; selectMenuItem maps it to the next
	     * state.
	     */
	    private int menuIndex;
	    /**
	     * Settings row, 0 or 1. Selecting a row opens subState optionIndex + 1.
	     */
	    private byte optionIndex;
	    /**
	     * Yes/no row inside a settings dialog, 0 or 1.
	     */
	    private byte subIndex;
	    /**
	     * Guide tab, 0 to 3. Tab 3 has no scrolling text and is the only tab from which the guide
	     * can be left.
	     */
	    private byte guideTab;
	    /**
	     * Horizontal position of the loading sprite. It grows by 5 per frame, and loading ends
	     * once it passes 240.
	     */
	    private int loadX;
	    /**
	     * Top of the story image; it starts at 278 and moves up 2 pixels per frame.
	     */
	    private int storyY;
	    /**
	     * Mapped code of the key currently held, or 0 when none. The key callbacks write it and
	     * handleKeys reads it once per frame.
	     */
	    private int keyCode;
	    /**
	     * keyCode seen on the previous frame, used to detect a held key.
	     */
	    private int lastKeyCode;
	    /**
	     * Frames the same key has been skipped so far; see handleKeys.
	     */
	    private int repeatCount;
	    /**
	     * First-in, first-out queue of Label events, filled by addEvent and drained by pollEvent.
	     */
	    private Vector eventQueue;
	    /**
	     * Which scene changeScene built: 1, 6 or 7. It is saved and restored so loading can
	     * rebuild the same scene and pick its music.
	     */
	    public int mode;
	    public Screen scene;
	    public Inventory inventory;
	    public BabyPet baby;
	    public GameClock clock;
	    public Question quiz;
	    public TaskLoader tasks;
	    public EventScheduler events;
	    public GiftSender dialog;
	    /**
	     * Play-time base. While paused, play time is pauseTime - elapsedMs, and resumeGame shifts
	     * elapsedMs forward so paused time is not counted.
	     */
	    public long elapsedMs;
	    /**
	     * Moment of the last pause or resume, in ms from System.currentTimeMillis.
	     */
	    public long pauseTime;
	    private boolean paused;
	    public TextPager pager;
	    private TextPager loadingPager;
	    /**
	     * The clock ticks only while this is above 1; resetGame sets it to 0.
	     */
	    public int sessionCount;
	    /**
	     * Set by randomizeChoice and saved with the game.
	     */
	    public int choice;
	    /**
	     * True when loadGame found a stored game in state 10. The next loading phase resumes that
	     * game and clears the flag.
	     */
	    private boolean hasSave;
	    /**
	     * Makes the next loading phase resume the current mode and go to state 10 instead of
	     * playing the story.
	     */
	    public boolean pendingReturn;
	    /**
	     * State read from the save record. A load only keeps the save when this is 10, so a
	     * resumed game always enters state 10.
	     */
	    private int savedState;
	    /**
	     * Settings sub-screen: 0 is the list, 1 the confirmation that resets the save, 2 the music
	     * on/off choice, and 3 the message shown after a reset.
	     */
	    private byte subState;
	    /**
	     * Purchase item index. It indexes dialog.productCodes and decides gold, gift and address
	     * in handlePurchaseKey. The main menu sets it to 0 on every select.
	     */
	    public int selection;
	    /**
	     * Text typed in inputBox. It is appended to the product code on send and set to null when
	     * the purchase dialog closes.
	     */
	    public String inputText;
	    public TextBox inputBox;
	    private Command sendCommand;
	    private Command backCommand;
	    /**
	     * Source y of the guide text. It is set back to -77 whenever the tab changes or the tab's
	     * scroll limit is reached.
	     */
	    private int guideScrollY;
	    /**
	     * Clock minutes divided by 10, taken at the end of each loadGame.
	     */
	    public int lastTimeSeen;

	    /**
	     * The order matters. clock and tasks must exist before loadGame fills their fields,
	     * and initObjects passes the loaded clock into EventScheduler. The thread is started
	     * last so the first frame sees a built canvas.
	     */
	    public MotherCanvas(MotherMidlet midlet) {
	        this.eventQueue = new Vector();
	        // Input box for the message text, up to 70 characters of any kind; its commands are
	        // attached only after the thread has started.
	        this.inputBox = new TextBox("\u5185\u5bb9", "", 70, TextField.ANY);
	        this.sendCommand = new Command("\u53d1\u9001", Command.OK, 1);
	        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
	        // The guide text starts at its lowest position and scrolls up from here.
	        this.guideScrollY = -77;
	        this.animTick = 0;
	        this.loadX = 0;
	        // Story image start; setState(13) sets the same value each time the story is entered.
	        this.storyY = 278;
	        this.keyCode = 0;
	        this.midlet = midlet;
	        // Full-screen mode lets paint use the whole 240 by 320 area that the draw methods lay
	        // out for.
	        this.setFullScreenMode(true);
	        this.clock = new GameClock(this);
	        this.sound = new SoundPlayer();
	        this.tasks = new TaskLoader();
	        // Enters the logo phase before loadGame runs. gameState was 0, so lastState becomes 0.
	        this.setState(1);
	        this.loadGame();
	        this.initObjects();
	        this.startThread();
	        this.inputBox.addCommand(this.sendCommand);
	        this.inputBox.addCommand(this.backCommand);
	        this.inputBox.setCommandListener(this);
	    }

	    /**
	     * Rebuilds the per-game helpers. baby is left null until createBaby, so code that uses
	     * baby must allow for null.
	     */
	    private void initObjects() {
	        // The clock is not recreated here, so a fresh EventScheduler wraps whatever the loaded
	        // or reset clock holds.
	        this.baby = null;
	        this.inventory = new Inventory(this);
	        this.quiz = new Question();
	        this.events = new EventScheduler(this, this.clock);
	        this.pager = new TextPager();
	        this.loadingPager = new TextPager();
	        this.dialog = new GiftSender();
	    }

	    /**
	     * Makes a new thread on each call. running must be true before start because run checks it
	     * on its first pass.
	     */
	    private void startThread() {
	        this.running = true;
	        Thread thread = new Thread(this);
	        this.gameThread = thread;
	        thread.start();
	    }

	    /**
	     * Only clears the flag: the thread finishes its current frame, leaves the loop and calls
	     * midlet.quit.
	     */
	    private void stopThread() {
	        this.running = false;
	    }

	    /**
	     * Dispatches on gameState. An exception while drawing is printed and the frame is left as
	     * far as it got, so the frame loop keeps going.
	     */
	    public final void paint(final Graphics g) {
	        try {
	            switch (this.gameState) {
	                case 3: {
	                    drawMainMenu(g);
	                    break;
	                }
	                case 4: {
	                    drawHelp(g);
	                    break;
	                }
	                case 5: {
	                    drawAbout(g);
	                    break;
	                }
	                case 7: {
	                    drawSettings(g);
	                    break;
	                }
	                case 9:
	                case 10:
	                case 11:
	                case 14:
	                case 17:
	                case 18:
	                case 19: {
	                    // scene must be non-null in these states; setState(14) and the end of
	                    // loading build it through changeScene.
	                    this.scene.draw(g);
	                    break;
	                }
	                case 13: {
	                    drawStory(g);
	                    break;
	                }
	                case 15: {
	                    drawLoading(g);
	                    break;
	                }
	                case 16: {
	                    drawGuide(g);
	                    break;
	                }
	                case 20: {
	                    this.dialog.paint(g, this.selection);
	                    break;
	                }
	                case 21: {
	                    // State 21 does its work from paint, so the request is issued on each
	                    // repaint until it succeeds, which stops the loop and quits.
	                    openHomepage();
	                    break;
	                }
	                default: {
	                    drawLogo(g);
	                    break;
	                }
	            }
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    }

	    /**
	     * Asks the platform, through the midlet, to open a web address. On success the frame loop
	     * is stopped so the midlet quits; on failure the error is only printed.
	     */
	    private void openHomepage() {
	        try {
	            this.midlet.platformRequest("http://games-portal.example/g/s?aid=g_index&cid=kjavagame");
	            this.running = false;
	        } catch (ConnectionNotFoundException cnfe) {
	            cnfe.printStackTrace();
	            System.out.println("Open URL fail");
	        }
	    }

	    /**
	     * Draws the two-row settings list with the bi marker on optionIndex. For subState 1 or 2
	     * it adds a dialog whose title strip is picked from setting3 by optionIndex, with the
	     * select cursor on row subIndex. subState 3 shows a text line only when optionIndex is 0.
	     */
	    private void drawSettings(final Graphics g) {
	        drawMenuBackground(g);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg3"), 0, 0, 30, 15, 4, 301);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg3"), 0, 15, 30, 15, 209, 301);
	        g.drawImage(BabyCareUtils.loadImage("setting2"), 43, 47, 20);
	        if (this.optionIndex == 0) {
	            g.drawImage(BabyCareUtils.loadImage("bi"), 149, 61, 20);
	        }
	        else {
	            g.drawImage(BabyCareUtils.loadImage("bi"), 168, 144, 20);
	        }
	        switch (this.subState) {
	            case 1:
	            case 2: {
	                g.drawImage(BabyCareUtils.loadImage("infobg"), 27, 107, 20);
	                g.setFont(BabyCareUtils.getDefaultFont());
	                if (this.optionIndex == 0) {
	                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("setting3"), 0, 0, 90, 13, 79, 117);
	                }
	                else {
	                    BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("setting3"), 0, 13, 90, 13, 79, 117);
	                }
	                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("setting3"), 0, 26, 13, 13, 114, 133);
	                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("setting3"), 16, 26, 13, 13, 114, 152);
	                // Rows are 19 pixels apart: subIndex 0 puts the cursor at y 133 and 1 at y
	                // 152, beside the two option strips drawn just above.
	                g.drawImage(BabyCareUtils.loadImage("select"), 95, 133 + this.subIndex * 19, 20);
	                break;
	            }
	            case 3: {
	                g.drawImage(BabyCareUtils.loadImage("infobg"), 27, 107, 20);
	                g.setFont(BabyCareUtils.getDefaultFont());
	                if (this.optionIndex == 0) {
	                    g.drawString("\u91cd\u7f6e\u5b8c\u6210", 70, 118, 20);
	                }
	                break;
	            }
	        }
	    }

	    private void drawStory(final Graphics g) {
	        final int color = g.getColor();
	        g.setColor(254, 218, 124);
	        g.fillRect(0, 0, 240, 320);
	        // The clip limits the scrolling image to the 216 by 238 window at (9, 40). The full
	        // clip is restored before the corner icon so the icon is not cut off.
	        g.setClip(9, 40, 216, 238);
	        g.drawImage(BabyCareUtils.loadImage("juqing1"), 9, this.storyY, 20);
	        g.setClip(0, 0, 240, 320);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("zhuangtai4"), 0, 0, 10, 10, 227, 307);
	        g.setColor(color);
	    }

	    private void drawLoading(final Graphics g) {
	        drawMenuBackground(g);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("loading1"), 0, 0, 79, 11, 78, 17);
	        // The dot strip moves 7 pixels every 3 frames and cycles through x 136, 143 and 150.
	        // For example, animTick 4 gives 4 % 9 / 3 * 7 = 7, so x is 143.
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("loading1"), 79, 0, 7, 11, 136 + this.animTick % 9 / 3 * 7, 17);
	        // loadX steps by 5, so loadX % 2 alternates between 0 and 1 each frame. The sprite
	        // therefore flips between the 50-pixel frames at source x 0 and 50 as it slides right.
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("loading"), this.loadX % 2 * 50, 0, 50, 50, this.loadX, 36);
	        this.loadingPager.paint(g, 45, 120);
	    }

	    /**
	     * Draws the background, a black strip behind the tab bar and the text panel for tabs 0 to
	     * 2. Each of the four tabs gets a highlighted or plain button, and the active tab's text
	     * is drawn with guideScrollY as its source y.
	     */
	    private void drawGuide(final Graphics g) {
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/bj"), 0, 0, 240, 320, 0, 0);
	        g.setColor(0);
	        g.setClip(0, 296, 240, 24);
	        g.fillRect(0, 296, 240, 24);
	        g.setClip(0, 0, 240, 320);
	        // Tab 3 has no text panel.
	        if (this.guideTab < 3) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/bk"), 0, 0, 197, 96, 32, 130);
	        }
	        if (this.guideTab == 0) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 50, 0, 50, 15, 5, 302);
	            // guideScrollY is the source y. It climbs from -77 in steps of 2 in updateFrame, which
	            // scrolls the text up through the panel.
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/z1"), 0, this.guideScrollY, 193, 77, 62, 140);
	        }
	        else {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 0, 0, 50, 15, 5, 302);
	        }
	        if (this.guideTab == 1) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 50, 0, 50, 15, 60, 302);
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/z2"), 0, this.guideScrollY, 193, 77, 52, 140);
	        }
	        else {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 0, 0, 50, 15, 60, 302);
	        }
	        if (this.guideTab == 2) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 60, 16, 60, 15, 117, 302);
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/z3"), 0, this.guideScrollY, 193, 77, 62, 140);
	        }
	        else {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 0, 16, 60, 15, 117, 302);
	        }
	        if (this.guideTab == 3) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 50, 0, 50, 15, 183, 302);
	        }
	        else {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/dd"), 0, 0, 50, 15, 183, 302);
	        }
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/zm"), 0, 0, 56, 11, 6, 304);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/zm"), 0, 11, 56, 11, 62, 304);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/zm"), 0, 22, 56, 11, 119, 304);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("jmyg/zm"), 0, 33, 56, 11, 193, 304);
	    }

	    /**
	     * Menu background with one corner icon, the notepad frame, then the title and body images.
	     */
	    private void drawAbout(final Graphics g) {
	        drawMenuBackground(g);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg3"), 0, 15, 30, 15, 209, 301);
	        drawNotes(g);
	        g.drawImage(BabyCareUtils.loadImage("about2"), 83, 47, 20);
	        g.drawImage(BabyCareUtils.loadImage("about1"), 21, 81, 20);
	    }

	    /**
	     * Same frame as drawAbout, with the help image as its content.
	     */
	    private void drawHelp(final Graphics g) {
	        drawMenuBackground(g);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg3"), 0, 15, 30, 15, 209, 301);
	        drawNotes(g);
	        g.drawImage(BabyCareUtils.loadImage("help"), 62, 38, 20);
	    }

	    /**
	     * Places the bi marker at the fixed screen spot for menuIndex. While the selection
	     * animation runs, it adds the quan ring and shifts the marker.
	     */
	    private void drawMainMenu(final Graphics g) {
	        drawMenuBackground(g);
	        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg3"), 0, 0, 30, 15, 1, 301);
	        g.drawImage(BabyCareUtils.loadImage("menu"), 9, 23, 20);
	        int cursorX = 0;
	        int cursorY = 0;
	        switch (this.menuIndex) {
	            case 0: {
	                cursorX = 164;
	                cursorY = 32;
	                break;
	            }
	            case 1: {
	                cursorX = 53;
	                cursorY = 23;
	                break;
	            }
	            case 2: {
	                cursorX = 49;
	                cursorY = 59;
	                break;
	            }
	            case 3: {
	                cursorX = 56;
	                cursorY = 98;
	                break;
	            }
	            case 4: {
	                cursorX = 66;
	                cursorY = 130;
	                break;
	            }
	            case 5: {
	                cursorX = 132;
	                cursorY = 130;
	                break;
	            }
	            case 6: {
	                cursorX = 160;
	                cursorY = 170;
	                break;
	            }
	            case 7: {
	                cursorX = 191;
	                cursorY = 115;
	                break;
	            }
	        }
	        // animTick 0 is idle, 1 to 4 draws the first ring frame and 5 and above the second.
	        // menuIndex 0 uses the wider 115-pixel ring, and every other entry uses the 64-pixel
	        // one.
	        if (this.animTick == 0) {
	            g.drawImage(BabyCareUtils.loadImage("bi"), cursorX, cursorY, 20);
	        }
	        else if (this.animTick < 5) {
	            if (this.menuIndex == 0) {
	                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("quan"), 0, 0, 115, 28, cursorX - 77, cursorY + 17);
	                g.drawImage(BabyCareUtils.loadImage("bi"), cursorX - 67, cursorY, 20);
	            }
	            else {
	                BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("quan"), 115, 28, 64, 24, cursorX - 39, cursorY + 15);
	                g.drawImage(BabyCareUtils.loadImage("bi"), cursorX - 30, cursorY, 20);
	            }
	        }
	        else if (this.menuIndex == 0) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("quan"), 0, 0, 115, 28, cursorX - 77, cursorY + 17);
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("quan"), 0, 28, 115, 75, cursorX - 77, cursorY + 16);
	            g.drawImage(BabyCareUtils.loadImage("bi"), cursorX + 32, cursorY, 20);
	        }
	        else {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("quan"), 115, 28, 64, 24, cursorX - 39, cursorY + 15);
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("quan"), 115, 51, 64, 51, cursorX - 39, cursorY + 19);
	            g.drawImage(BabyCareUtils.loadImage("bi"), cursorX + 15, cursorY, 20);
	        }
	    }

	    /**
	     * Stacks the note1 header and five 33-pixel slices of note2 from y 83 down to y 248, then
	     * draws the whole note2 image again at y 241.
	     */
	    private static void drawNotes(final Graphics g) {
	        g.drawImage(BabyCareUtils.loadImage("note1"), 12, 13, 20);
	        for (int i = 0; i < 5; ++i) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("note2"), 0, 0, 218, 33, 12, 83 + i * 33);
	        }
	        g.drawImage(BabyCareUtils.loadImage("note2"), 12, 241, 20);
	    }

	    /**
	     * Fills four 64-pixel rows with menubg1, treated as a 270-pixel strip rotated left by 50
	     * pixels per row. For row 2, source x 100 to 270 lands at x 0 and source 0 to 100 lands at
	     * x 170, which staggers the rows.
	     */
	    private static void drawMenuBackground(final Graphics g) {
	        final int color = g.getColor();
	        for (int i = 0; i < 4; ++i) {
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg1"), i * 50, 0, 270 - i * 50, 64, 0, i * 64);
	            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("menubg1"), 0, 0, i * 50, 64, 270 - i * 50, i * 64);
	        }
	        g.drawImage(BabyCareUtils.loadImage("menubg2"), 0, 236, 20);
	        g.setColor(color);
	    }

	    /**
	     * Picks a screen by animTick: 0 to 19 shows logo0 on a solid color, 20 to 24 slides logo1
	     * in, 25 to 39 shows logo2, and 40 to 59 shows logo4 over the whole screen. From 60
	     * nothing new is drawn, and updateFrame leaves the state at 61.
	     */
	    private void drawLogo(final Graphics g) {
	        final int color = g.getColor();
	        if (this.animTick < 20) {
	            g.setColor(16289792);
	            g.fillRect(0, 0, 240, 320);
	            g.drawImage(BabyCareUtils.loadImage("logo0"), 33, 57, 0);
	        }
	        else if (this.animTick < 25) {
	            g.setColor(255, 255, 255);
	            g.fillRect(0, 0, 240, 320);
	            // x = -154 + 50 * animTick - 1000 moves the image 50 pixels per frame: -154 at
	            // tick 20 and 46 at tick 24.
	            g.drawImage(BabyCareUtils.loadImage("logo1"), -154 + this.animTick * 50 - 1000, 124, 20);
	        }
	        else if (this.animTick < 40) {
	            g.setColor(255, 255, 255);
	            g.fillRect(0, 0, 240, 320);
	            g.drawImage(BabyCareUtils.loadImage("logo2"), 64, 124, 20);
	        }
	        else if (this.animTick < 60) {
	            g.drawImage(BabyCareUtils.loadImage("logo4"), 0, 0, 20);
	        }
	        g.setColor(color);
	    }

	    @Override
	    public final void run() {
	        try {
	            long endMs = 0L;
	            while (this.running) {
	                final long startMs = System.currentTimeMillis();
	                this.handleKeys();
	                this.updateFrame();
	                this.repaintNow();
	                // While free heap stays below 307200 bytes, a collection is requested on every
	                // frame.
	                if (Runtime.getRuntime().freeMemory() < 307200L) {	
	                    System.gc();
	                }
	                endMs = System.currentTimeMillis();
	                // The game clock advances once per frame only while sessionCount is above 1,
	                // the game is not paused and the state is 10 or 17. Menus, loading and the
	                // dialogs therefore do not move it.
	                if (this.sessionCount > 1 && !this.paused && (this.gameState == 10 || this.gameState == 17)) {
	                    this.clock.tick();
	                }
	                if (endMs - startMs < MotherCanvas.frameDelay) {
	                    try {
	                        // A frame that took 30 ms sleeps 70 ms. An exception from sleep is
	                        // ignored and the next frame starts.
	                        Thread.sleep((long)MotherCanvas.frameDelay - (endMs - startMs));
	                    }
	                    catch (Exception ex) {}
	                }
	            }
	            // Reached once running is false, after exitGame or a successful platform request.
	            this.midlet.quit();
	        }
	        catch (Exception ex2) {
	            ex2.printStackTrace();
	        }
	    }

	    /**
	     * Throttles held keys, then passes the key to the current state's handler. A new code is
	     * handled at once; the same code on later frames is skipped three times and then handled
	     * every frame. Example: a key held for six frames is handled on frames 1, 5 and 6. The
	     * throttle is off while a mode-1 scene reports subGameActive. No key counts as code 0,
	     * which the handlers also receive once the skips run out.
	     */
	    private void handleKeys() {
	        if (this.keyCode == this.lastKeyCode) {
	            // changeScene(1) always builds a BabyScene, which is what makes this cast hold in
	            // mode 1.
	            if ((this.mode != 1 || this.scene == null || !((BabyScene)this.scene).subGameActive) && this.repeatCount < 3) {
	                ++this.repeatCount;
	                return;
	            }
	        }
	        else {
	            this.lastKeyCode = this.keyCode;
	            this.repeatCount = 0;
	        }
	        switch (this.gameState) {
	            case 0:
	            case 1: {
	                break;
	            }
	            case 3: {
	                this.handleMenuKey(this.keyCode);
	                break;
	            }
	            case 4: {
	                this.handleHelpKey(this.keyCode);
	                break;
	            }
	            case 5: {
	                this.handleAboutKey(this.keyCode);
	                break;
	            }
	            case 7: {
	                this.handleSettingsKey(this.keyCode);
	                break;
	            }
	            case 13: {
	                // In the story, key -7 skips straight to state 14.
	                if (this.keyCode == -7) {
	                    this.setState(14);
	                    break;
	                }
	                break;
	            }
	            case 16: {
	                this.handleGuideKey(this.keyCode);
	                break;
	            }
	            case 20: {
	                this.handlePurchaseKey(this.keyCode);
	                break;
	            }
	            case 9:
	            case 10:
	            case 11:
	            case 14:
	            case 17:
	            case 18:
	            case 19: {
	                this.scene.onKey(this.keyCode);
	                break;
	            }
	        }
	    }

	    /**
	     * Deletes the save store and clears the cached values. loadGame then recreates an empty
	     * store, and resetGame rebuilds the helpers. Finally it shows the reset-done screen
	     * (subState 3) and sets the task stage to -1. A failed delete is only printed.
	     */
	    public final void resetSave() {
	        try {
	            RecordStore.deleteRecordStore("mother");
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	        BabyCareUtils.cache.clear();
	        this.loadGame();
	        this.resetGame();
	        this.subState = 3;
	        this.tasks.stage = -1;
	    }

	    /**
	     * In subState 0, the keys move between the two rows, open one, or return to the menu with
	     * -7. In subStates 1 and 2, key -6 acts on the highlighted yes/no row and then falls into
	     * the -7 case, which returns to subState 0. The exception is a reset, which breaks out
	     * with subState 3.
	     */
	    private void handleSettingsKey(final int key) {
	        switch (this.subState) {
	            case 0: {
	                switch (key) {
	                    case -7: {
	                        this.setState(3);
	                        break;
	                    }
	                    case -6:
	                    case -5: {
	                        // optionIndex 0 opens subState 1 and optionIndex 1 opens subState 2.
	                        this.subState = (byte)(this.optionIndex + 1);
	                        break;
	                    }
	                    case -2: {
	                        ++this.optionIndex;
	                        // Wraps around, so moving down from row 1 gives row 0.
	                        this.optionIndex = ((this.optionIndex > 1) ? 0 : this.optionIndex);
	                        break;
	                    }
	                    case -1: {
	                        --this.optionIndex;
	                        this.optionIndex = ((this.optionIndex < 0) ? 1 : this.optionIndex);
	                        break;
	                    }
	                }
	                break;
	            }
	            case 1: {
	                switch (key) {
	                    case -6: {
	                        if (this.subIndex == 0) {
	                            try {
	                                // Same sequence as resetSave: delete the store, clear the
	                                // cache, recreate the store, rebuild the helpers and show the
	                                // done message.
	                                RecordStore.deleteRecordStore("mother");
	                            }
	                            catch (Exception e) {
	                                e.printStackTrace();
	                            }
	                            BabyCareUtils.cache.clear();
	                            this.loadGame();
	                            this.resetGame();
	                            this.subState = 3;
	                            this.tasks.stage = -1;
	                            break;
	                        }
	                    }
	                    case -7: {
	                        this.subState = 0;
	                        break;
	                    }
	                    case -2: {
	                        ++this.subIndex;
	                        this.subIndex = ((this.subIndex > 1) ? 0 : this.subIndex);
	                        break;
	                    }
	                    case -1: {
	                        --this.subIndex;
	                        this.subIndex = ((this.subIndex < 0) ? 1 : this.subIndex);
	                        break;
	                    }
	                }
	                break;
	            }
	            case 2: {
	                switch (key) {
	                    case -6: {
	                        if (this.subIndex == 0) {
	                            // Turning music on plays the menu track looped (-1) only if it
	                            // was off.
	                            if (!this.sound.musicOn) {
	                                this.sound.musicOn = true;
	                                this.sound.play("main.mid", -1);
	                            }
	                        }
	                        else {
	                            // subIndex 1 stops playback and turns music off.
	                            this.sound.stop();
	                            this.sound.musicOn = false;
	                        }
	                    }
	                    case -7: {
	                        this.subState = 0;
	                        break;
	                    }
	                    case -2: {
	                        ++this.subIndex;
	                        this.subIndex = ((this.subIndex > 1) ? 0 : this.subIndex);
	                        break;
	                    }
	                    case -1: {
	                        --this.subIndex;
	                        this.subIndex = ((this.subIndex < 0) ? 1 : this.subIndex);
	                        break;
	                    }
	                }
	                break;
	            }
	            case 3: {
	                switch (key) {
	                    case -7:
	                    case -6: {
	                        this.subState = 0;
	                        break;
	                    }
	                }
	                break;
	            }
	        }
	    }

	    /**
	     * resetGame clears the counters and clock, then rebuilds the helpers. clock.reset must
	     * run before initObjects because EventScheduler takes the reset clock.
	     */
	    private void resetGame() {
	        this.pendingReturn = false;
	        this.sessionCount = 0;
	        this.mode = 0;
	        this.choice = 0;
	        this.elapsedMs = 0L;
	        this.clock.reset();
	        this.initObjects();
	    }

	    /**
	     * serviceRepaints blocks until paint has run, so each frame is drawn before run measures
	     * its time and sleeps.
	     */
	    private void repaintNow() {
	        this.repaint();
	        this.serviceRepaints();
	    }

	    /**
	     * Advances the per-state animation or the scene once per frame. Errors are printed and the
	     * frame loop goes on.
	     */
	    private void updateFrame() {
	        try {
	            switch (this.gameState) {
	                case 1: {
	                    ++this.animTick;
	                    // The logo lasts 61 frames, about 6 s at 100 ms each, before the main menu
	                    // starts with its music looped.
	                    if (this.animTick > 60) {
	                        this.animTick = 0;
	                        this.setState(3);
	                        this.sound.play("main.mid", -1);
	                        break;
	                    }
	                    break;
	                }
	                case 3: {
	                    // Counts only while a selection is animating. handleMenuKey sets animTick
	                    // to 1, and the item opens when animTick passes 9, after nine frames.
	                    if (this.animTick > 0 && ++this.animTick > 9) {
	                        this.animTick = 0;
	                        this.selectMenuItem();
	                        break;
	                    }
	                    break;
	                }
	                case 9:
	                case 10:
	                case 11:
	                case 14:
	                case 17:
	                case 18:
	                case 19: {
	                    this.scene.update();
	                    break;
	                }
	                case 13: {
	                    this.storyY -= 2;
	                    // Moving 2 pixels per frame from 278, the image passes -171 after 225
	                    // frames, and then the scene state starts.
	                    if (this.storyY < -171) {
	                        this.setState(14);
	                        break;
	                    }
	                    break;
	                }
	                case 15: {
	                    ++this.animTick;
	                    this.loadX += 5;
	                    // loadX reaches 245 after 49 frames, so loading lasts at least that long.
	                    // One of four exits is then taken: the saved game, a pending return to
	                    // state 10, the story, or the earlier state.
	                    if (this.loadX > 240 && this.loadX > 20) {
	                        this.loadX = 0;
	                        this.animTick = 0;
	                        if (this.hasSave) {
	                            this.hasSave = false;
	                            this.resumeGame();
	                            // resumeGame runs first so elapsedMs absorbs the time since the
	                            // stored pauseTime, or since showNotify's resume took it, then the
	                            // scene for the stored mode is built and setState enters it.
	                            // createBaby runs last so the baby sees the new scene.
	                            this.changeScene(this.mode);
	                            this.setState(this.savedState);
	                            this.createBaby();
	                        }
	                        else if (this.pendingReturn) {
	                            this.pendingReturn = false;
	                            this.resumeGame();
	                            this.changeScene(this.mode);
	                            this.setState(10);
	                        }
	                        else if (this.lastState == 3) {
	                            this.setState(13);
	                        }
	                        else {
	                            // Returns to the state before loading without setState, so no
	                            // per-state setup runs and the image cache is kept; lastState is
	                            // set to 15 by hand.
	                            this.gameState = this.lastState;
	                            this.lastState = 15;
	                        }
	                        // Starts the track for the scene mode; modes not listed here add no
	                        // track.
	                        switch (this.mode) {
	                            case 1:
	                            case 2:
	                            case 3:
	                            case 4: {
	                                this.sound.play("family.mid", -1);
	                                break;
	                            }
	                            case 6: {
	                                this.sound.play("shop.mid", -1);
	                                break;
	                            }
	                            case 7: {
	                                this.sound.play("hospital.mid", -1);
	                                break;
	                            }
	                        }
	                        break;
	                    }
	                    break;
	                }
	                case 16: {
	                    // Tab 0 scrolls up to 101, tab 1 up to 133 and tab 2 up to 233. Once a tab
	                    // reaches its limit, or on tab 3, the text is set back to -77 and scrolls
	                    // again. Tab 0 takes 89 frames per pass.
	                    if (this.guideScrollY < 101 && this.guideTab == 0) {
	                        this.guideScrollY += 2;
	                        break;
	                    }
	                    if (this.guideScrollY < 133 && this.guideTab == 1) {
	                        this.guideScrollY += 2;
	                        break;
	                    }
	                    if (this.guideScrollY < 233 && this.guideTab == 2) {
	                        this.guideScrollY += 2;
	                        break;
	                    }
	                    this.guideScrollY = -77;
	                    break;
	                }
	            }
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    }

	    /**
	     * Records the old state in lastState and drops all cached images so each state loads its
	     * own. It then runs setup for states 3, 7, 13, 14 and 15.
	     */
	    public final void setState(final int gameState) {
	        this.lastState = this.gameState;
	        this.gameState = gameState;
	        BabyCareUtils.imageCache.clear();
	        switch (this.gameState) {
	            case 3: {
	                // Menu music restarts only when a different track was set; a null path leaves
	                // the sound alone.
	                if (this.sound.path != null && !this.sound.path.equals("main.mid")) {
	                    this.sound.stop();
	                    this.sound.play("main.mid", -1);
	                    break;
	                }
	                break;
	            }
	            case 13: {
	                this.sound.play("family.mid", -1);
	                this.animTick = 0;
	                this.storyY = 278;
	                break;
	            }
	            case 14: {
	                // Returning from state 17 keeps the existing scene; any other way in builds a
	                // fresh mode-1 scene.
	                if (this.lastState != 17) {
	                    this.changeScene(1);
	                    break;
	                }
	                break;
	            }
	            case 15: {
	                // Music stops during loading; the next track is chosen when loading ends.
	                this.sound.stop();
	                this.loadX = 0;
	                // Shows a random tip while loading. It must be set up here because drawLoading
	                // paints loadingPager every frame.
	                this.loadingPager.setup(BabyCareUtils.randomTip(), 45, 120, 159, 200, 2, (byte)1, BabyCareUtils.getDefaultFont());
	                break;
	            }
	            case 7: {
	                this.optionIndex = 0;
	                this.subIndex = 0;
	                break;
	            }
	        }
	    }

	    /**
	     * Marks the game paused, which stops clock ticks in run, and stamps pauseTime for
	     * resumeGame.
	     */
	    public final void pauseGame() {
	        this.paused = true;
	        this.pauseTime = System.currentTimeMillis();
	    }

	    /**
	     * When the canvas leaves the screen, music stops if it was on and play time is frozen.
	     */
	    public final void hideNotify() {
	        if (this.sound.musicOn) {
	            this.sound.stop();
	        }
	        this.pauseGame();
	    }

	    /**
	     * Back on screen, if music is on, the track for the menu or the current mode restarts.
	     * resumeGame then takes the time away out of play time.
	     */
	    public final void showNotify() {
	        if (this.sound.musicOn) {
	            if (this.gameState == 3) {
	                this.sound.play("main.mid", -1);
	            }
	            else {
	                switch (this.mode) {
	                    case 1:
	                    case 2:
	                    case 3:
	                    case 4: {
	                        this.sound.play("family.mid", -1);
	                        break;
	                    }
	                    case 6: {
	                        this.sound.play("shop.mid", -1);
	                        break;
	                    }
	                    case 7: {
	                        this.sound.play("hospital.mid", -1);
	                        break;
	                    }
	                }
	            }
	        }
	        this.resumeGame();
	    }

	    public final void resumeGame() {
	        this.paused = false;
	        final long currentTimeMillis = System.currentTimeMillis();
	        // Example: elapsedMs 1000 and pauseTime 5000 give 4000 ms played. Resuming at 9000
	        // sets elapsedMs to 5000, so the play time is still 4000. pauseTime then moves to 9000,
	        // so a second resume without a pause removes no time twice.
	        this.elapsedMs = currentTimeMillis - (this.pauseTime - this.elapsedMs);
	        this.pauseTime = currentTimeMillis;
	    }

	    @Override
	    public final void keyPressed(final int key) {
	        // Only stores the mapped code; handleKeys acts on it at the next frame.
	        this.keyCode = BabyCareUtils.mapKeyCode(key);
	    }

	    @Override
	    public final void keyReleased(final int n) {
	        // Release clears the code, which handleKeys sees as a change to 0.
	        this.keyCode = 0;
	    }

	    /**
	     * Send builds the message from the selected item's product code followed by the typed text
	     * and sends it. Back shows the midlet's game canvas, enters state 10 and resets the
	     * dialog.
	     */
	    public final void commandAction(final Command command, final Displayable displayable) {
	        if (command == this.sendCommand) {
	            this.inputText = this.inputBox.getString();
	            this.dialog.setRecipient("10600000");
	            this.dialog.message = String.valueOf(this.dialog.productCodes[this.selection]) + this.inputText;
	            this.dialog.sendMessage();
	        }
	        else if (command == this.backCommand) {
	            MotherMidlet.instance.showScreen(MotherMidlet.instance.gameCanvas);
	            this.setState(10);
	            this.dialog.reset();
	        }
	    }

	    /**
	     * Key -7 closes the dialog only in dialog states 0, 2 and 3. In dialog state 2 it grants
	     * 2000 gold when the dialog was opened from the menu, or in game for selections 0 and 1.
	     * Key -6 in dialog state 0 sends a message: to the secondary address for selections other
	     * than 2 and 3, and to the primary address, after a reset, for 2 and 3.
	     */
	    private void handlePurchaseKey(final int key) {
	        switch (key) {
	            case -7: {
	                if (this.dialog.state == 0 || this.dialog.state == 2 || this.dialog.state == 3) {
	                    if (this.lastState == 3) {
	                        if (this.dialog.state == 2) {
	                            this.inventory.addGold(2000);
	                        }
	                        this.setState(3);
	                    }
	                    else {
	                        if (this.dialog.state == 2 && this.selection == 1) {
	                            this.inventory.addGold(2000);
	                        }
	                        if (this.dialog.state == 2 && this.selection == 0) {
	                            this.inventory.addGold(2000);
	                        }
	                        // setState(10) runs first, so a following setState(19) for a sent gift
	                        // leaves lastState at 10.
	                        this.setState(10);
	                        if (this.selection == 3 && this.dialog.state == 2) {
	                            BabyScene.giftActive = true;
	                            this.setState(19);
	                        }
	                        else if (this.selection == 3 && this.dialog.state == 3) {
	                            this.setState(10);
	                        }
	                    }
	                    // The dialog reset and the clearing of the typed text run on every close,
	                    // whatever the target state.
	                    this.dialog.reset();
	                    this.inputText = null;
	                    break;
	                }
	                break;
	            }
	            case -6: {
	                if (this.dialog.state == 0 && this.selection != 2 && this.selection != 3) {
	                    this.dialog.setRecipient(MotherMidlet.secondaryAddress);
	                    this.dialog.message = MotherMidlet.secondaryTag;
	                    this.dialog.sendMessage();
	                    break;
	                }
	                if (this.dialog.state == 0 && (this.selection == 2 || this.selection == 3)) {
	                    this.dialog.reset();
	                    this.dialog.setRecipient(MotherMidlet.primaryAddress);
	                    this.dialog.message = MotherMidlet.primaryTag;
	                    this.dialog.sendMessage();
	                    break;
	                }
	                break;
	            }
	        }
	    }

	    /**
	     * Keys -4 and -3 step the tab up or down through 0 to 3 with wraparound and restart the
	     * scroll. Keys 53, -7 and -5 return to the menu only on tab 3, and set the tab to 0 so the
	     * next visit starts there.
	     */
	    private void handleGuideKey(final int n) {
	        switch (n) {
	            case 53:
	            case -7:
	            case -5: {
	                if (this.guideTab == 3) {
	                    this.setState(3);
	                    this.guideTab = 0;
	                    break;
	                }
	                break;
	            }
	            case -4: {
	                ++this.guideTab;
	                this.guideTab = ((this.guideTab > 3) ? 0 : this.guideTab);
	                this.guideScrollY = -77;
	                break;
	            }
	            case -3: {
	                --this.guideTab;
	                this.guideTab = ((this.guideTab < 0) ? 3 : this.guideTab);
	                this.guideScrollY = -77;
	                break;
	            }
	        }
	    }

	    /**
	     * Only key -7 is acted on and returns to the menu; nextState 0 means no change.
	     */
	    private void handleAboutKey(final int n) {
	        int nextState = 0;
	        switch (n) {
	            case -7: {
	                nextState = 3;
	                break;
	            }
	        }
	        if (nextState != 0) {
	            this.setState(nextState);
	        }
	    }

	    /**
	     * Same handling as handleAboutKey: only -7 returns to the menu.
	     */
	    private void handleHelpKey(final int n) {
	        int nextState = 0;
	        switch (n) {
	            case -7: {
	                nextState = 3;
	                break;
	            }
	        }
	        if (nextState != 0) {
	            this.setState(nextState);
	        }
	    }

	    /**
	     * Ignored while the selection animation runs. Keys -6 and -5 set selection to 0 and start
	     * the nine-frame animation. Keys -4 and -2 move to the next entry and -3 and -1 to the
	     * previous one, wrapping between 0 and 7.
	     */
	    private void handleMenuKey(final int n) {
	        if (this.animTick != 0) {
	            return;
	        }
	        switch (n) {
	            case -6:
	            case -5: {
	                this.selection = 0;
	                this.animTick = 1;
	                break;
	            }
	            case -4:
	            case -2: {
	                this.animTick = 0;
	                ++this.menuIndex;
	                if (this.menuIndex > 7) {
	                    this.menuIndex = 0;
	                    break;
	                }
	                break;
	            }
	            case -3:
	            case -1: {
	                this.animTick = 0;
	                --this.menuIndex;
	                if (this.menuIndex < 0) {
	                    this.menuIndex = 7;
	                    break;
	                }
	                break;
	            }
	        }
	    }

	    /**
	     * Maps menuIndex to a state: 0 loading, 1 settings, 2 help, 3 about, 4 purchase, 5 guide,
	     * 6 platform request and 7 exit.
	     */
	    private void selectMenuItem() {
	        switch (this.menuIndex) {
	            case 0: {
	                // Entering loading from the menu leaves lastState at 3, so loading plays the
	                // story afterwards unless a saved game or a pending return is found first.
	                this.setState(15);
	                return;
	            }
	            case 1: {
	                this.setState(7);
	                return;
	            }
	            case 2: {
	                this.setState(4);
	                return;
	            }
	            case 3: {
	                this.setState(5);
	                return;
	            }
	            case 4: {
	                this.setState(20);
	                return;
	            }
	            case 5: {
	                this.setState(16);
	                return;
	            }
	            case 6: {
	                this.setState(21);
	                return;
	            }
	            case 7: {
	                this.exitGame();
	                return;
	            }
	        }
	    }

	    /**
	     * Replaces baby with a new BabyPet. The loading phase calls it after changeScene and
	     * setState, so the new baby is made once the scene exists.
	     */
	    public final void createBaby() {
	        this.baby = new BabyPet(this);
	    }

	    /**
	     * Mode 1 builds a BabyScene, 6 a ShopScreen and 7 a ClinicScene, each given the shared
	     * inventory. Any other mode throws IllegalArgumentException after mode has been stored and
	     * scene cleared. The new scene's onHide runs straight after it is built.
	     */
	    public final void changeScene(final int mode) {
	        this.mode = mode;
	        this.scene = null;
	        switch (mode) {
	            case 1: {
	                this.scene = new BabyScene(this, this.inventory);
	                break;
	            }
	            case 6: {
	                this.scene = new ShopScreen(this, this.inventory);
	                break;
	            }
	            case 7: {
	                this.scene = new ClinicScene(this, this.inventory);
	                break;
	            }
	            default: {
	                throw new IllegalArgumentException();
	            }
	        }
	        this.scene.onHide();
	    }

	    /**
	     * randomInt(0, 3) picks the next choice. baby must have been created by createBaby
	     * first.
	     */
	    public final void randomizeChoice() {
	        this.choice = BabyCareUtils.randomInt(0, 3);
	        // Starts baby action 20 on the baby built by createBaby.
	        this.baby.startAction(20);
	    }

	    /**
	     * Releases the sound player, then stops the loop, which calls midlet.quit from the frame
	     * thread.
	     */
	    public final void exitGame() {
	        this.sound.release();
	        this.stopThread();
	    }

	    /**
	     * Record 1 holds an int count, that many UTF key and int value pairs for
	     * BabyCareUtils.cache, and an int state. Only when the state is 10 do the session, task,
	     * mode, choice, time and clock fields follow, in saveGame's order. An empty store gets a
	     * placeholder record and hasSave false. Errors are printed, leaving the fields as far as
	     * they were read.
	     */
	    private void loadGame() {
	        try {
	            final RecordStore openRecordStore = RecordStore.openRecordStore("mother", true);
	            if (openRecordStore.getNumRecords() == 0) {
	                this.hasSave = false;
	                // The placeholder makes record 1 exist, so saveGame updates it with setRecord.
	                final byte[] bytes = "init".getBytes();
	                openRecordStore.addRecord(bytes, 0, bytes.length);
	                openRecordStore.closeRecordStore();
	                return;
	            }
	            final byte[] record = openRecordStore.getRecord(1);
	            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
	            for (int count = dataInputStream.readInt(), i = 0; i < count; ++i) {
	                BabyCareUtils.cache.put(dataInputStream.readUTF(), new Integer(dataInputStream.readInt()));
	            }
	            // Any stored state other than 10 means no game was in progress, so the store is
	            // closed, deleted and its cache entries dropped, and loadGame runs again to recreate
	            // it.
	            if ((this.savedState = dataInputStream.readInt()) != 10) {
	                openRecordStore.closeRecordStore();
	                RecordStore.deleteRecordStore("mother");
	                BabyCareUtils.cache.clear();
	                this.loadGame();
	                return;
	            }
	            else {
	                // The read order must match saveGame field for field; a change on one side
	                // shifts every later value.
	                this.sessionCount = dataInputStream.readInt();
	                this.tasks.stage = dataInputStream.readByte();
	                this.mode = dataInputStream.readInt();
	                this.choice = dataInputStream.readInt();
	                this.elapsedMs = dataInputStream.readLong();
	                this.pauseTime = dataInputStream.readLong();
	                this.clock.dayCount = dataInputStream.readInt();
	                this.clock.activeMinutes = dataInputStream.readInt();
	                this.clock.lateMinutes = dataInputStream.readInt();
	                this.clock.lastMinute = dataInputStream.readLong();
	                this.clock.monthCount = dataInputStream.readInt();
	                this.clock.tickCount = dataInputStream.readInt();
	                this.hasSave = true;
	            }
	            openRecordStore.closeRecordStore();
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        // Runs even after an error, using whatever clock holds.
	        this.lastTimeSeen = this.clock.getMinutes() / 10;
	    }

	    /**
	     * The stored state is lastState, not gameState, so the record keeps the state held before
	     * the latest setState. The game fields follow only when that state was 10. Errors are
	     * printed.
	     */
	    public final void saveGame() {
	        try {
	            // In state 10 the baby and scene are also saved. baby must be non-null and scene
	            // must be a BabyScene.
	            if (this.lastState == 10) {
	                this.inventory.saveToStore();
	                this.baby.saveState();
	                ((BabyScene)this.scene).saveState();
	            }
	            final RecordStore openRecordStore = RecordStore.openRecordStore("mother", true);
	            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
	            dataOutputStream.writeInt(BabyCareUtils.cache.size());
	            final Enumeration keys = BabyCareUtils.cache.keys();
	            while (keys.hasMoreElements()) {
	                final String key = (String)keys.nextElement();
	                dataOutputStream.writeUTF(key);
	                // Values are written through their string form, so each cache value must print
	                // as a valid int.
	                dataOutputStream.writeInt(Integer.parseInt(String.valueOf(BabyCareUtils.cache.get(key))));
	            }
	            dataOutputStream.writeInt(this.lastState);
	            if (this.lastState == 10) {
	                dataOutputStream.writeInt(this.sessionCount);
	                dataOutputStream.writeByte(this.tasks.stage);
	                dataOutputStream.writeInt(this.mode);
	                dataOutputStream.writeInt(this.choice);
	                dataOutputStream.writeLong(this.elapsedMs);
	                // pauseGame runs before pauseTime is written, so the saved pauseTime is the
	                // moment of saving. resumeGame after the next load then leaves out the time
	                // between saving and loading.
	                this.pauseGame();
	                dataOutputStream.writeLong(this.pauseTime);
	                dataOutputStream.writeInt(this.clock.dayCount);
	                dataOutputStream.writeInt(this.clock.activeMinutes);
	                dataOutputStream.writeInt(this.clock.lateMinutes);
	                dataOutputStream.writeLong(this.clock.lastMinute);
	                dataOutputStream.writeInt(this.clock.monthCount);
	                dataOutputStream.writeInt(this.clock.tickCount);
	            }
	            final byte[] byteArray = byteArrayOutputStream.toByteArray();
	            // Record 1 is overwritten if any record exists; otherwise this record is added as
	            // the first one.
	            if (openRecordStore.getNumRecords() != 0) {
	                openRecordStore.setRecord(1, byteArray, 0, byteArray.length);
	            }
	            else {
	                openRecordStore.addRecord(byteArray, 0, byteArray.length);
	            }
	            openRecordStore.closeRecordStore();
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    }

	    public final Label pollEvent() {
	        // No events are given out while baby.state is 5 to 7. They stay queued until later.
	        if (this.baby != null && this.baby.state >= 5 && this.baby.state < 8) {
	            return null;
	        }
	        // Returns the oldest Label first, or null when nothing is queued.
	        if (this.eventQueue.size() == 0) {
	            return null;
	        }
	        final Label label = (Label)this.eventQueue.firstElement();
	        this.eventQueue.removeElementAt(0);
	        return label;
	    }

	    public final void addEvent(final Label label) {
	        // Appends to the end of the queue; duplicates are kept and the length has no limit.
	        this.eventQueue.addElement(label);
	    }

	    /**
	     * Advances the task tasks, grants 20 gold and queues the new task as an event.
	     */
	    public final void startNewGame() {
	        this.tasks.advance();
	        this.inventory.addGold(20);
	        // The Label is built after advance, so it carries the new task text.
	        this.addEvent(new Label(this.tasks.getTask()));
	    }
}

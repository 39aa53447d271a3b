/*
 * Runs a scrolling bird mini-game. An intro picture waits for a start key, then key input moves
 * the player sprite while a SpriteCluster of birds drives the game state. The caller invokes
 * update with the pressed key, scroll to advance the background, and render to draw. The cluster's
 * state code chooses among the play, game over, pause and win overlays, and its rollResult is
 * passed back to the owning scene on key -7.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
    private final static byte STATE_INTRO = 1; // 动画开场
    private final static byte STATE_PLAYING = 2; // 游戏中
    private PlayerSprite player;
    private int scrollY;
    private int tick = 0;
    private int scrollSpeed = 3;
    private byte phase;
    private SpriteCluster birds;
    private BabyScene listener;
    private int winFrame;

    public GameScreen(BabyScene listener) {
        this.listener = listener;
        init();
    }

    private void init() {
        this.player = new PlayerSprite();
        this.birds = new SpriteCluster(this.player);
        this.phase = STATE_INTRO;
    }

    public final void update(int key) {
        switch (this.phase) {
            case STATE_INTRO: {
                introTick(key);
                break;
            }
            case STATE_PLAYING: {
                this.gameInput(key);
                break;
            }
        }
    }

    private void introTick(int key) {
        // The first 10 updates only count up. After that, key -5 starts play and tick is cleared.
        if (this.tick < 10) {
            ++this.tick;
            return;
        }
        if (key == -5) {
            this.phase = STATE_PLAYING;
            this.tick = 0;
        }
    }

    private void gameInput(int key) {
        // Movement keys are accepted only while the cluster reports state -1. The pause and score
        // keys work in any state.
        if (this.birds.state == -1) {
            switch (key) {
                case -1: {
                    this.player.move(3);
                    break;
                }
                case -2: {
                    this.player.move(0);
                    break;
                }
                case -3: {
                    this.player.move(1);
                    break;
                }
                case -4: {
                    this.player.move(2);
                    break;
                }
            }
        }
        if (key == -6) {
            this.birds.pauseOrResume();
        }
        if (key == -7) {
            this.reportScore();
        }
    }

    private void reportScore() {
        listener.resumeFrom(this.birds.rollResult);
    }

    public final void scroll() {
        if (!this.birds.complete &&
                this.birds.state != 9 &&
                this.birds.state != 10 &&
                this.birds.state != 11) {
            if (this.birds.state == 12) {
                return;
            }
            // Advances by 3 pixels and wraps at the 320-pixel background height. It stays still
            // once the cluster is complete or in states 9 to 12.
            this.scrollY = (this.scrollSpeed + this.scrollY) % 320;
        }
    }

    public final void render(Graphics g) {
        switch (this.phase) {
            case STATE_INTRO: {
                drawBackground(g);
                break;
            }
            case STATE_PLAYING: {
                drawGame(g);
                break;
            }
        }
    }

    private static void drawBackground(Graphics graphics) {
        Image image = BabyCareUtils.loadImage("bg1");
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the image sits at the top-left corner.
        graphics.drawImage(image, 0, 0, 20);
    }

    private void drawGame(Graphics graphics) {
        this.drawScrollingBg(graphics);
        if (this.birds.complete) {
            BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("bazi"), 0, 0, 101, 14, 69, 278);
        }
        this.birds.drawAndUpdate(graphics);
        this.player.render(graphics);
        switch (this.birds.state) {
            case 10: {
                BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("over"), 0, 0, 128, 40, 56, 100);
                break;
            }
            case 11: {
                BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("pause"), 0, 0, 128, 40, 56, 100);
                break;
            }
            case 12: {
                // winFrame steps once per render whenever the millisecond clock is in the last 100
                // ms of each 400 ms span, and it stops at row 2.
                if (this.winFrame != 2) {
                    if (System.currentTimeMillis() % 400 > 300) {
                        ++this.winFrame;
                    }
                }
                BabyCareUtils.drawImageClipped(graphics,
                        BabyCareUtils.loadImage("win"),
                        0,
                        this.winFrame * 40,
                        128,
                        40,
                        56,
                        100);
                // Draws a 17x18 digit tile from column 129 of the same sheet, with the row chosen
                // by rollResult; for example, 1 selects y 0 and 3 selects y 36.
                BabyCareUtils.drawImageClipped(graphics,
                        BabyCareUtils.loadImage("win"),
                        129,
                        (this.birds.rollResult - 1) * 18,
                        17,
                        18,
                        103,
                        113);
                break;
            }
        }
        // The 120-pixel status strip is drawn twice to span the 240-pixel width.
        BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("zhuangtai3"), 0, 0, 120, 28, 0, 292);
        BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("zhuangtai3"), 0, 0, 120, 28, 120, 292);
        // The left menu label is hidden on the game-over and win screens. The right one, taken
        // from row 13, always shows.
        if (this.birds.state != 10 && this.birds.state != 12) {
            BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("caidan"), 0, 0, 27, 13, 4, 302);
        }
        BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("caidan"), 0, 13, 27, 13, 207, 302);
    }

    private void drawScrollingBg(Graphics graphics) {
        // Two strips join into a wrapping background. With scrollY 100, source rows 100 to 319 go
        // to y 0 and rows 0 to 99 go to y 220. At scrollY 0, the second strip has zero height.
        BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("bg"), 0, this.scrollY, 240, 320 - this.scrollY, 0, 0);
        BabyCareUtils.drawImageClipped(graphics, BabyCareUtils.loadImage("bg"), 0, 0, 240, this.scrollY, 0, 320 - this.scrollY);
    }

}

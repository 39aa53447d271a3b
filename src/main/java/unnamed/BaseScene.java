/*
 * Serves as the base for list-style scenes: it advances a looping background scroll and routes
 * each key code to a message box, to the subclass or to its own cursor navigation. It also draws
 * digit strings, the gold score and a paged message box from image sheets. Subclasses supply
 * handleSceneKey, onFire and draw, and the mode field decides which key path runs. Text is laid
 * out by the game's shared pager, so showMessage must run before drawMessage shows anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 场景抽象基类：处理列表光标、背景滚动与消息框
public abstract class BaseScene implements Screen {
    public MotherCanvas game;

    public Inventory inventory;

    public int mode;       // 0 时按键交给子类处理，否则由本类处理列表导航

    public int cursor;     // 光标位置

    public int itemCount;  // 列表项总数

    /**
     * This is the wrap limit for scrollX, and both offsets are pulled back by it together.
     */
    public int scrollLength; // 背景滚动周期

    public int frame;

    public int page;
    public int scrollX;    // 背景滚动X
    public int scrollY;    // 背景滚动Y

    public int firstVisible; // 列表第一个可见项

    public int idleTicks;  // 没动的计数器

    public boolean showingMessage;

    public int messageY;

    public BaseScene(MotherCanvas game, Inventory inventory) {
        this.game = game;
        this.inventory = inventory;
    }

    public final void update() {
        // 背景循环滚动
        scrollX += 3;
        scrollY += 3;
        // Both offsets grow by 3 per call and wrap together, so they stay equal. Example: with a
        // length of 60, an X of 63 becomes 3.
        if (scrollX > scrollLength) {
            scrollX -= scrollLength;
            scrollY -= scrollLength;
        }
    }

    public final void onKey(int keyCode) {
        // 显示消息时只处理关闭消息
        if (showingMessage) {
           closeMessage(keyCode);
        } else if (mode == 0) {
            handleSceneKey(keyCode);
        } else {
            handleNavKey(keyCode);
        }
    }

    public final void closeMessage(int keyCode) {
        // Only the fire key (-5) dismisses the message; onKey consumes every other key while it
        // shows.
        if (keyCode == -5) {
            showingMessage = false;
        }
    }

    /**
     * Keeps the cursor within 0 to itemCount-1 and inside a window of four rows starting at
     * firstVisible. A move that leaves the window scrolls it by one row. A move blocked at either
     * end returns early without resetting idleTicks.
     */
    private void handleNavKey(int keyCode) {
        switch (keyCode) {
            case -7: // 右软键
                // After this, keys go back to the subclass through handleSceneKey.
                mode = 0;
                break;
            case -6: // 左软键
            case -5: // 确定
                onFire();
                break;
            case -2: // DOWN
                cursor++;
                if (cursor > itemCount - 1) {
                    cursor = itemCount - 1;
                    return;
                }
                // Example: with firstVisible at 0, moving the cursor to 4 exceeds 0+3, so the
                // window starts at 1 and shows rows 1 to 4.
                if (cursor > firstVisible + 3) {
                    firstVisible++;
                }
                idleTicks = 0;
                break;
            case -1: // UP
                cursor--;
                if (cursor < 0) {
                    cursor = 0;
                    return;
                }
                if (cursor < firstVisible) {
                    firstVisible--;
                }
                idleTicks = 0;
                break;
            default:
                break;
        }
    }

    public abstract void handleSceneKey(int keyCode);

    public abstract void onFire();

    public abstract void draw(Graphics g);

    public final void onHide() {
        game.pauseGame();
    }

    /**
     * Returns to scene 1, plays the room's track again and resumes the game.
     */
    public final void returnToRoom() {
        game.changeScene(1);
        game.sound.play("family.mid", -1);
        game.resumeGame();
    }

    public static void drawNumber(Graphics g, String digits, int y) {
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            int n = Integer.parseInt(digits.substring(i, i + 1));
            // Each digit is an 8-pixel-wide cell in the "shop2" sheet at n*8; the digits share
            // one row, and the step between them shrinks as the string gets longer.
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), n * 8, 112, 8, 10, 100 + ((12 - len) * i), y);
        }
    }

    public static void drawInfoBox(Graphics g, int y, String number) {
        // The caller's color is saved and restored, so later drawing keeps its color.
        int color = g.getColor();
        g.setColor(15, 89, 10); // 绿色文字
        g.drawImage(BabyCareUtils.loadImage("info2"), 35, y, 20);
        g.drawString(number, 42, y + 13, 20);
        g.setColor(color);
    }

    /**
     * Draws gold digit by digit from the same shop2 sheet as drawNumber, but from a lower row, at
     * a fixed 8-pixel step from x 101, y 303.
     */
    public final void drawScore(Graphics g) {
        String score = String.valueOf(inventory.gold);
        int len = score.length();
        for (int i = 0; i < len; i++) {
            int n = Integer.parseInt(score.substring(i, i + 1));
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("shop2"), n * 8, 126, 8, 11, 101 + (i * 8), 303);
        }
    }

    /**
     * Lays the text out in a 171x57 box at (26,130) with a 2-pixel line gap; page code 2 gives two
     * lines per page.
     */
    public final void showMessage(String text) {
        showingMessage = true;
        messageY = 131;
        game.pager.setup(text, 26, 130, 171, 57, 2, (byte) 2, BabyCareUtils.getDefaultFont());
    }

    public final void drawMessage(Graphics g) {
        if (showingMessage) {
            g.drawImage(BabyCareUtils.loadImage("infobg"), 23, 125, 20);
            // The pager clips to the box set in showMessage, while the text starts at x 29 and
            // messageY.
            game.pager.paint(g, 29, messageY);
        }
    }
}

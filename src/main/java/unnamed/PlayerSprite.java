/*
 * Draws a player figure from the "role" sheet as a body, blinking eyes and a head whose pose
 * follows the last move. It moves the figure by direction codes inside fixed bounds. render draws
 * the head frame chosen by the previous move and then calls move(-1), so a left or right pose
 * lasts for one drawn frame. The getters give head and body boxes offset from the figure's
 * position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 玩家精灵类：管理玩家宝宝的绘制和移动
public final class PlayerSprite {
    public static int getBodyWidth() {
        return 55;
    }

    public static int getBodyHeight() {
        return 22;
    }

    public static int getHeadWidth() {
        return 26;
    }

    public static int getHeadHeight() {
        return 32;
    }

    private int x = 0;    // 当前X坐标
    private int y = 0;    // 当前Y坐标
    private int frame = 1; // 当前动作帧：0左1正面2右

    public PlayerSprite() {
        resetPosition();
    }

    private void resetPosition() {
        x = 50;
        y = 50;
        frame = 1;
    }

    public final void render(Graphics g) {
        // 绘制bb身体
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("role"), 0, 0, 64, 39, x, y);
        // 每400毫秒闪一下眼睛
        if (System.currentTimeMillis() % 400 > 100) {
            // 闪烁的身体眼睛
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("role"), 142, 24, 9, 7, x + 12, y + 32);
            BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("role"), 142, 24, 9, 7, x + 43, y + 32);
        }
        // Head sits 23 pixels above the body, matching getHeadX and getHeadY.
        BabyCareUtils.drawImageClipped(g, BabyCareUtils.loadImage("role"), 64 + (26 * frame), 3, 26, 32, x + 20, y - 23);
        // 恢复正面帧
        move(-1);
    }

    public final void move(int direction) {
        // Codes 1 and 2 move 10 pixels left or right and set the side frame. Code 3 rises 5 pixels
        // and code 0 drops 10, neither changing the frame. x is clamped to 0..176 and y to 0..253,
        // and any other code only sets the front frame.
        switch (direction) {
            case 1:
                frame = 0; // 向左 左帧
                x -= 10;
                if (x < 0) { // 边界检查
                    x = 0;
                    return;
                }
                break;
            case 2:
                frame = 2; // 向右 右帧
                x += 10;
                if (x > 176) { // 边界检查
                    x = 176;
                    return;
                }
                break;
            case 3: // 上升
                y -= 5;
                if (y < 0) {
                    y = 0;
                    return;
                }
                break;
            case 0: // 下降
                y += 10;
                if (y > 253) {
                    y = 253;
                    return;
                }
                break;
            default:
                frame = 1; // 默认 正面帧
                break;
        }
    }

    public final int getHeadX() {
        return x + 20;
    }

    public final int getHeadY() {
        return y - 23;
    }

    public final int getBodyX() {
        return x + 5;
    }

    public final int getBodyY() {
        return y + 10;
    }
}

/*
 * Models one flying obstacle that enters from a screen edge in one of four fixed lanes, cycles
 * through three animation frames and checks each step for contact with the player. The caller
 * creates it with a direction, speeds and a lane index, then alternates update and draw. Update's
 * result tells the caller whether the bird left the screen (its lane index), touched the player
 * (100) or is still active (-1).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Bird {
    private int frame = 0;
    private int speedX = 0;
    private int speedY = 0;
    private int posX = 0;
    private int posY = 0;
    private int frameTick = 0;
    private int lane = 0;
    private int[] laneOffsets;
    private boolean facingRight = true;

    public Bird(boolean facingRight, int speed, int verticalSpeed, int laneIndex) {
        // The lane index must be 0 to 3, and it picks the starting y; for example, lane 2 starts
        // at y 155.
        this.laneOffsets = new int[] { 35, 95, 155, 215 };
        this.posY = this.laneOffsets[laneIndex];
        this.frame = 0;
        this.facingRight = facingRight;
        this.lane = laneIndex;
        if (this.facingRight) {
            this.posX = 240;
            this.speedX = -speed;
        } else {
            this.posX = -62;
            this.speedX = speed;
        }
        this.speedY = verticalSpeed;
    }

    public final void draw(Graphics g) {
        BabyCareUtils.drawImageClipped(g,
                BabyCareUtils.loadImage(this.facingRight ? "bird" : "bird1"), this.frame * 62, 0, 62, 38,
                this.posX, this.posY);
    }

    public final int update(PlayerSprite ps) {
        // frameTick goes 0 then 1, so the frame advances on every second update, cycling 0, 1, 2
        // and selecting source x frame*62 in draw.
        if (this.frameTick++ == 1) {
            this.frame = ++this.frame % 3;
            this.frameTick = 0;
        }
        this.posX += this.speedX;
        if (this.posX < -62 || this.posX >= 240) {
            return this.lane;
        }
        this.posY += this.speedY;
        if (this.posY < -38 || this.posY >= 320) {
            return this.lane;
        }
        // The hit box is the 62x38 sprite inset by 10 pixels on each side, which leaves 42x18.
        int bx = this.posX + 10;
        int by = this.posY + 10;
        int innerWidth = 42;
        int innerHeight = 18;
        if (intersects(ps.getHeadX(),
                ps.getHeadY(),
                PlayerSprite.getHeadWidth(),
                PlayerSprite.getHeadHeight(),
                bx, by, innerWidth, innerHeight)) {
            return 100;
        }
        if (intersects(ps.getBodyX(),
                ps.getBodyY(),
                PlayerSprite.getBodyWidth(),
                PlayerSprite.getBodyHeight(),
                bx, by, innerWidth, innerHeight)) {
            return 100;
        }
        return -1;
    }

    private static boolean intersects(int x, int y, int width, int height, int targetX, int targetY, int targetWidth,
            int targetHeight) {
        // The comparisons are strict, so rectangles that only share an edge do not count as
        // overlapping.
        return (x + width > targetX) &&
                (x < targetX + targetWidth) &&
                (y + height > targetY) &&
                (y < targetY + targetHeight);
    }
}

/*
 * Holds a drawable object's position, size and visibility; setPosition places it and moveBy shifts
 * it.
 */
package unnamed;

public class Actor {
    public int posX;
    public int posY;
    public boolean visible;
    public int width;
    public int height;

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final void moveBy(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
    }
}

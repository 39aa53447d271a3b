package unnamed;

public class Actor {
    public int x;
    public int y;
    public boolean visible;
    public int frameIndex;
    public int timer;

    /**
     * Sets an absolute position; moveBy adds an offset.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void moveBy(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }
}

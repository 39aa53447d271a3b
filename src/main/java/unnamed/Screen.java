package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implementers update and draw each frame and get key codes and a hide event.
 */
public interface Screen {
    void draw(Graphics graphics);
    void onKey(int i);
    void onHide();
    void update();
}

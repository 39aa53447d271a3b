package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implementers draw each frame and get key codes and show/hide events.
 */
public interface Screen {
    void draw(Graphics graphics);
    void onKey(int i);
    void onHide();
    void onShow();
}

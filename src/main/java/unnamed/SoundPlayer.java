/*
 * Plays one sound resource at a time through MMAPI. play releases any current player, builds a new
 * one from the classpath resource with a type chosen by its extension, then realizes, prefetches,
 * sets the loop count and starts it. stop pauses playback, and release closes and drops the
 * player. Turning musicOn off does not stop a player already running.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
    public Player player = null;
    public String path;
    public boolean musicOn = true;

    /**
     * Failures are only printed and leave player null, so play() then plays nothing.
     */
    private void createPlayer() {
        try {
            this.player = Manager.createPlayer(getClass().getResourceAsStream("/" + this.path), mimeTypeOf("/" + this.path));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches the lower-cased text after the last dot, so "a.MID" gives audio/midi; no dot or an
     * unknown extension gives the empty string.
     */
    private static String mimeTypeOf(String path) throws Exception {
        String extension = "";
        String mimeType = "";
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            extension = path.substring(dot + 1).toLowerCase();
        }
        if (extension.equals("mpg") || extension.equals("avi")) {
            mimeType = "video/mpeg";
        } else if (extension.equals("mid") || extension.equals("kar")) {
            mimeType = "audio/midi";
        } else if (extension.equals("wav")) {
            mimeType = "audio/x-wav";
        } else if (extension.equals("jts")) {
            mimeType = "audio/x-tone-seq";
        } else if (extension.equals("txt")) {
            mimeType = "audio/x-txt";
        } else if (extension.equals("amr")) {
            mimeType = "audio/amr";
        } else if (extension.equals("awb")) {
            mimeType = "audio/amr-wb";
        } else if (extension.equals("gif")) {
            mimeType = "image/gif";
        }
        return mimeType;
    }

    /**
     * Stops without releasing, so the player can be started again; a MediaException is ignored.
     */
    public final void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (MediaException e) {
            }
        }
    }

    /**
     * release clears path, so path is set only after it; loopCount goes to setLoopCount, where -1
     * repeats without end.
     */
    public final void play(String path, int loopCount) {
        // Nothing plays while music is off.
        if (!this.musicOn) return;
        if (this.player != null) {
            release();
        }
        this.path = path;
        try {
            createPlayer();
            if (this.player == null) return;
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(loopCount);
            this.player.start();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public final void release() {
        try {
            this.path = "";
            if (this.player != null) {
                // A player in any state but CLOSED is closed before it is dropped.
                if (this.player.getState() != Player.CLOSED) {
                    this.player.close();
                }
                this.player = null;
                // System.gc is only a hint to collect the dropped player.
                System.gc();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

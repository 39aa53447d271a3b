package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
    public Player player = null;
    public String path;
    public boolean ready = true;

    /**
     * Failures are only printed and leave player null, so play() then plays nothing.
     */
    private void createPlayer() {
        try {
            this.player = Manager.createPlayer(getClass().getResourceAsStream(new StringBuffer().append("/").append(this.path).toString()), mimeTypeOf(new StringBuffer().append("/").append(this.path).toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The extension is matched case-insensitively; an unknown or missing extension gives an empty
     * type.
     */
    private static String mimeTypeOf(String s) throws Exception {
        String s1 = "";
        String mimeType = "";
        int l = s.lastIndexOf('.');
        if (l >= 0) {
            s1 = s.substring(l + 1).toLowerCase();
        }
        if (s1.equals("mpg") || s1.equals("avi")) {
            mimeType = "video/mpeg";
        } else if (s1.equals("mid") || s1.equals("kar")) {
            mimeType = "audio/midi";
        } else if (s1.equals("wav")) {
            mimeType = "audio/x-wav";
        } else if (s1.equals("jts")) {
            mimeType = "audio/x-tone-seq";
        } else if (s1.equals("txt")) {
            mimeType = "audio/x-txt";
        } else if (s1.equals("amr")) {
            mimeType = "audio/amr";
        } else if (s1.equals("awb")) {
            mimeType = "audio/amr-wb";
        } else if (s1.equals("gif")) {
            mimeType = "image/gif";
        }
        return mimeType;
    }

    public final void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (MediaException e) {
            }
        }
    }

    public final void play(String s, int loopCount) {
        // ready is never set to false here, so this guard only takes effect if other code clears
        // it.
        if (!this.ready) return;
        this.ready = true;
        // Any current player is released first so only one Player holds the audio device.
        if (this.player != null) {
            release();
        }
        this.path = s;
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
                // State 0 is Player.CLOSED; a player in any other state is closed before it is
                // dropped.
                if (this.player.getState() != 0) {
                    this.player.close();
                }
                this.player = null;
                System.gc();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

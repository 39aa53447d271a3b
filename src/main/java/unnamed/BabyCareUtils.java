package unnamed;

import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 公共工具：图片缓存、裁剪绘制、随机数、数据文件读取
public final class BabyCareUtils {
    /**
     * Record ids in the store "mother" by key ("mom", "baby", "bedroom"); saveGame writes them into
     * record 1 and loadGame reads them back.
     */
    public static Hashtable cache = new Hashtable();

    /**
     * Images by name; setState empties it so each screen loads only what it draws.
     */
    public static Hashtable imageCache = new Hashtable();

    private static Random random = new Random();

    private static String[] rhymes = {
        "小宝宝，快快长，吃饱饭，睡得香。",
        "拍拍手，点点头，宝宝笑了乐悠悠。",
        "小星星，亮晶晶，宝宝睡觉数星星。",
        "小白兔，蹦蹦跳，宝宝看了哈哈笑。"
    };

    private static String[] tips = {
        "小提示：宝宝饿了要及时喂奶，饥饿值太低会影响健康。",
        "小提示：常给宝宝换尿布，清洁值为零时宝宝会生病。",
        "小提示：多抱抱宝宝，亲密值高了宝宝才会开心。",
        "小提示：晚上十一点以后宝宝要睡觉，不要打扰他。"
    };

    /**
     * Loads "/<name>.png" once and keeps it in imageCache; an image that can't be read is printed
     * and gives null.
     */
    public static Image loadImage(String name) {
        Image image = (Image) imageCache.get(name);
        if (image == null) {
            try {
                image = Image.createImage("/" + name + ".png");
                imageCache.put(name, image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    /**
     * Draws the w by h region of img that starts at sx, sy so that it lands at x, y. The clip is set
     * to that region alone and the caller's clip is restored afterwards.
     */
    public static void drawImageClipped(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(x, y, w, h);
        g.drawImage(img, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static Font getDefaultFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * A random value from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + Math.abs(random.nextInt() % (max - min + 1));
    }

    /**
     * Reads one line and trims it: a count, an hour or a key in the data files.
     */
    public static String readKey(InputStreamReader reader) throws Exception {
        return readLine(reader).trim();
    }

    /**
     * Reads up to the next line end (or the end of the file) and returns the text without it.
     */
    public static String readLine(InputStreamReader reader) throws Exception {
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    public static String randomRhyme() {
        return rhymes[randomInt(0, rhymes.length - 1)];
    }

    public static String randomTip() {
        return tips[randomInt(0, tips.length - 1)];
    }

    /**
     * Star sign of a birth date: 0 Aries (from March 21) through 11 Pisces. signStarts holds, for
     * January to December, the first day of the sign that begins in that month.
     */
    public static int zodiacSignIndex(int month, int day) {
        int[] signStarts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (day < signStarts[(month + 11) % 12]) {
            return (month + 8) % 12;
        }
        return (month + 9) % 12;
    }

    /**
     * The digit keys 2, 8, 4 and 6 act as up, down, left and right; every other code is unchanged.
     */
    public static int mapKeyCode(int key) {
        switch (key) {
            case 50:
                return -1;
            case 56:
                return -2;
            case 52:
                return -3;
            case 54:
                return -4;
            default:
                return key;
        }
    }
}

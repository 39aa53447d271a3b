/*
 * Breaks a string into lines that fit a pixel width in a given font and draws one page of them
 * inside a clipped box. setup must run first: it stores the box, splits the text at newlines, at
 * width overflow and at the end, and fixes the page size from a small page code. paint then draws
 * lines from pageStart. nextPage and previousPage move pageStart by whole pages and report when no
 * move was possible.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// 文本分页器：将长文本按字符拆行并支持翻页显示
public final class TextPager {
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;

    private Vector lines;            // 拆分后的文本行
    private Font font = null;
    private int lineCount;           // 总行数
    private int pageStart = 0;       // 当前页起始行
    private byte pageSize;           // 每页可见行数
    private int lineHeight;          // 单行高度
    private int lineSpacing;         // 行间距

    public final void setup(String s, int x, int y, int w, int h, int lineGap, byte pageLines, Font font) {
        pageStart = 0;
        this.text = s;
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.lineSpacing = lineGap;
        this.font = font;
        int lineStart = 0;
        lineHeight = font.getHeight();
        lineCount = 0;
        lines = new Vector(5, 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 累计宽度超出画布宽度、到达末尾或遇到换行符时切行
            if (font.stringWidth(text.substring(lineStart, i + 1)) < width && i != text.length() - 1 && c != '\n') {
                continue;
            }
            // Sentence-ending marks and the text's last character stay on the current line; any
            // other breaking character starts the next line instead.
            boolean keptOnLine = c == '。' || c == '.' || c == '!' || c == '！' || (i == text.length() - 1 && c != '\n');
            if (keptOnLine) {
                lines.addElement(text.substring(lineStart, i + 1));
            } else {
                lines.addElement(text.substring(lineStart, i));
            }
            // A newline is dropped from both lines and a kept character from the next, while any
            // other width break re-reads this character as the next line's first.
            lineStart = c == '\n' || keptOnLine ? i + 1 : i;
            // lineCount counts the added lines and is what the paging methods compare against.
            lineCount++;
        }
        pageSize = visibleLinesFor(pageLines);
    }

    public final void paint(Graphics g, int x, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(this.x, this.y, width, height);
        g.setFont(font);
        // Rows are spaced lineHeight + lineSpacing apart from the given origin, which may differ
        // from the clip box's corner.
        for (int i = pageStart; i < pageStart + pageSize && i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + ((i - pageStart) * (lineHeight + lineSpacing)), 20);
        }
        // The caller's clip is restored so that later drawing is not confined to the box.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Maps the page code to a row count, since setup calls this while pageStart is 0. Code 1 shows
     * all lines, codes 2 to 5 give 2, 4, 8 and 12 rows, and any other code gives 0.
     */
    private byte visibleLinesFor(int lines) {
        int visible = 0;
        switch (lines) {
            case 1:
                visible = this.lines.size();
                break;
            case 2:
                visible = pageStart + 2;
                break;
            case 3:
                visible = pageStart + 4;
                break;
            case 4:
                visible = pageStart + 8;
                break;
            case 5:
                visible = pageStart + 12;
                break;
        }
        return (byte) visible;
    }

    public final boolean nextPage() {
        // Example: 5 lines at 2 per page go 0, 2, 4. At 4, the check 4 >= 5-2 holds, so true is
        // returned and pageStart stays.
        if (pageStart >= lineCount - pageSize) {
            return true;
        }
        pageStart += pageSize;
        return false;
    }

    public final boolean previousPage() {
        // True means the view is on the first page or past the last line, and pageStart is left
        // unchanged.
        if (pageStart == 0 || lineCount <= pageStart) {
            return true;
        }
        pageStart -= pageSize;
        return false;
    }
}

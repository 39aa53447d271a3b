package unnamed;

public final class Label {
    public String text;
    public int id;
    public byte align;

    public Label(int id, String text) {
        // An id-only label uses alignment 0, then sets the id.
        this(text, (byte)0);
        this.id = id;
    }

    public Label(String text, byte align) {
        this.text = text;
        this.align = align;
    }

    public Label(String text) {
        this(text, (byte)0);
    }
}

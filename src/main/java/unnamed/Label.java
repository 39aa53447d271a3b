package unnamed;

public final class Label {
    public String text;
    public int id;
    public byte style;

    public Label(int id, String text) {
        // A label with an id uses style 0, then sets the id.
        this(text, (byte)0);
        this.id = id;
    }

    public Label(String text, byte style) {
        this.text = text;
        this.style = style;
    }

    public Label(String text) {
        this(text, (byte)0);
    }
}

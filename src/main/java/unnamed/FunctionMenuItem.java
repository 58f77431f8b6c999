package unnamed;

/**
 * One item of a live screen's function menu: its id (the listener acts on it), title, red dot, and
 * either a drawable or an icon-font glyph in a colour.
 */
public class FunctionMenuItem {
    public final int id;
    public final String title;
    public final boolean redDot;
    public final int iconRes;
    public final String iconFont;
    public final int iconColor;

    public FunctionMenuItem(int id, String title, boolean redDot, int iconRes) {
        this(id, title, redDot, iconRes, null, 0);
    }

    public FunctionMenuItem(int id, String title, boolean redDot, String iconFont, int iconColor) {
        this(id, title, redDot, 0, iconFont, iconColor);
    }

    private FunctionMenuItem(int id, String title, boolean redDot, int iconRes, String iconFont, int iconColor) {
        this.id = id;
        this.title = title;
        this.redDot = redDot;
        this.iconRes = iconRes;
        this.iconFont = iconFont;
        this.iconColor = iconColor;
    }
}

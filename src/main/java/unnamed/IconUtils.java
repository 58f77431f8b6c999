package unnamed;

/** Icon-font glyphs of the calendar entrance. */
public final class IconUtils {

    private IconUtils() {
    }

    /** The calendar glyph (the filled and the outlined one are the same glyph here). */
    public static int getIconFont(boolean filled) {
        return R.string.icon_calendar;
    }
}

package unnamed;

/** One tab of the pay-code page's bottom bar: its id, icon font glyph and title. */
public class BottomNavItem {
    public final int id;
    public final String icon;
    public final String title;

    public BottomNavItem(int id, String icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }
}

package unnamed;

/** A tab of the menu's header (emotions, collapse, expand): an icon drawable or glyph, no title. */
public class TabMenuItem extends ChatMenuItem {
    public final int drawableRes;

    public TabMenuItem(int id, int drawableRes, IconRes icon, boolean showDot, int index) {
        super(id, 0, null, icon, showDot, index);
        this.drawableRes = drawableRes;
    }
}

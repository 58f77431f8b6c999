package unnamed;

/** A group of menu items shown as one entry (e.g. tags): its title and icon. */
public class GroupMenuItem {
    public int titleRes;
    public IconRes iconRes;
    public final int index;

    public GroupMenuItem(int titleRes, IconRes iconRes, int index) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.index = index;
    }
}

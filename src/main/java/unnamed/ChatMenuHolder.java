package unnamed;

/** The tag of a menu row: the menu item the row shows. */
public class ChatMenuHolder {
    private final ChatMenuItem menuItem;

    public ChatMenuHolder(ChatMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public ChatMenuItem getMenuItem() {
        return menuItem;
    }
}

package unnamed;

/** A user shown by name in a template card's user list. */
public class UserItem {
    public final String name;

    public UserItem(String name) {
        this.name = name;
    }
}

package unnamed;

/** A user shown by name in a template card's user list. */
public class UserItem {
    public final long uid;
    public final String name;

    public UserItem(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}

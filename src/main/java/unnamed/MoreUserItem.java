package unnamed;

/** The last cell of a template card's user list when it names more users than it shows: a tap opens url. */
public class MoreUserItem extends UserItem {
    public final String url;

    public MoreUserItem(String text, String url) {
        super(text);
        this.url = url;
    }
}

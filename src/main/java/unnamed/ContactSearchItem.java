package unnamed;

/** One contact in a friend search answer. */
public class ContactSearchItem {
    public long uid;
    public String nick;
    public String avatarMediaId;
    public int userType;
    /** "recal" when found by recall rather than by match. */
    public String searchCallbackMode;
}

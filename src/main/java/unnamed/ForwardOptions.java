package unnamed;

/** What the forward page loads its chats for. */
public final class ForwardOptions {
    public boolean mailForward;
    public boolean filterShopping;
    public boolean mailOperation;
    public String mailMsgId;
    /** Picking chats only: the org step is skipped. */
    public boolean pickMode;
}

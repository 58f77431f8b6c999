package unnamed;

/** The state of one live of a conversation. */
public class LiveInfoItem {
    public String cid;
    public String liveUuid;
    /** 0 not started, 1 living, 2 ended. */
    public int status;
}

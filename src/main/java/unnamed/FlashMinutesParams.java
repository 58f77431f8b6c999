package unnamed;

/** What turning a live's replay into minutes needs: the live, its type, anchor, title, chat, length and the entry. */
public class FlashMinutesParams {
    public final String liveUuid;
    public final int liveType;
    public final long anchorId;
    public final String title;
    public final String cid;
    public final long duration;
    public final String from;

    public FlashMinutesParams(String liveUuid, int liveType, long anchorId, String title, String cid, long duration, String from) {
        this.liveUuid = liveUuid;
        this.liveType = liveType;
        this.anchorId = anchorId;
        this.title = title;
        this.cid = cid;
        this.duration = duration;
        this.from = from;
    }
}

package unnamed;

/** A conversation with a live going on or coming up, as the conversation's extension tells it. */
public class LiveConversationModel {
    public String liveUuid;
    public String cid;
    public String title;
    public String anchorNickname;
    public long startTime;
}

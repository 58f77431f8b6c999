package unnamed;

/** What an extension view of a live room is told of the room: the live and where it was opened from. */
public class ExtensionInfo {
    public String liveUuid;
    public String from;
}

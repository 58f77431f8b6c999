package unnamed;

/** The link-mic of a live room as the server reports it: available, or why not; the viewer linked. */
public final class LinkMicInfo {
    /** Link-mic can be used in the room; false with message when the server could not tell. */
    public boolean enable = true;
    public String message;
    /** The viewer is linked to the anchor. */
    public boolean isConnected;
}

package unnamed;

/** Link-mic could not be checked for the room (enabled false), with the server's message. */
public final class LinkMicError {
    public boolean enabled = true;
    public String errorMessage;
}

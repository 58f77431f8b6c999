package unnamed;

/** Whether a live may be played here, and the message to show when not. */
public class PlayPermission {
    public boolean allowed;
    public String message;

    public PlayPermission(boolean allowed, String message) {
        this.allowed = allowed;
        this.message = message;
    }
}

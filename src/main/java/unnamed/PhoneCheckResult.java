package unnamed;

/** The server's check of a phone number: code -1 means invalid, with a message to show. */
public final class PhoneCheckResult {
    public int code;
    public String message;
}

package unnamed;

/** Outcome of a face verification as the face login reads it: 1000 = passed, else why it failed. */
public class ZimResult {
    public int code;
    public String reason;
    public String message;
}

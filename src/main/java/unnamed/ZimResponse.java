package unnamed;

/** Outcome of a face verification as the identify flow reads it: 1000 = passed, 1003 = cancelled by the user. */
public class ZimResponse {
    public int code;
}

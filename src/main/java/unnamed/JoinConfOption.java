package unnamed;

/** Choices of a caller joining a meeting from its info (pre-join). */
public class JoinConfOption {

    /** Joins without asking whether the meeting goes on on another of the user's devices. */
    public boolean skipCheckMultiClient;
}

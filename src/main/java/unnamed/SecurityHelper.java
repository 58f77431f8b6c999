package unnamed;

/** What the security SDK adds to a sensitive request. */
public final class SecurityHelper {
    private SecurityHelper() {
    }

    /** The trail of the user's actions the security SDK recorded; the SDK of this build records none. */
    public static String getUserAction() {
        return "";
    }
}

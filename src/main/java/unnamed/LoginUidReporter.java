package unnamed;

/** Reports the uid a login signed in. */
public final class LoginUidReporter {
    private LoginUidReporter() {
    }

    public static void report(long uid) {
        SpmTracker.getInstance().commitCountEvent("login", "login_uid", String.valueOf(uid), 1);
    }
}

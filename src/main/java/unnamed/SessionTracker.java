package unnamed;

/** The user the IM context's session belongs to. */
public final class SessionTracker {

    private static final SessionTracker INSTANCE = new SessionTracker();
    private volatile String currentUser;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void setCurrentUser(String user) {
        currentUser = user;
    }
}

// Stand-in for the IM engine's record of conversations whose messages were missed (too many to sync):
// their first page comes from the server only, and the mark goes once the server answered. The
// in-memory engine keeps every message it is sent, so no conversation is ever marked.
package unnamed;

public final class ConvMissTracker {
    private static final ConvMissTracker INSTANCE = new ConvMissTracker();

    public static ConvMissTracker getInstance() {
        return INSTANCE;
    }

    public boolean hasMissMark(String cid) {
        return false;
    }

    public void clearMissMark(String cid) {
    }
}

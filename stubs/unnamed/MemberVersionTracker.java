// Stand-in for the IM engine's group-member version bookkeeping: the last logged update, and whether a
// pushed member version is newer than the kept one.
package unnamed;

public final class MemberVersionTracker {

    public static volatile String lastCid;
    public static volatile long lastOldVersion;
    public static volatile long lastNewVersion;

    private MemberVersionTracker() {
    }

    public static boolean needUpdate(long kept, long pushed) {
        return pushed > kept;
    }
}

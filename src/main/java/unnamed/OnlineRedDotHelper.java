package unnamed;

/**
 * Red dots of the live pages: a new entry shows a dot until the user has seen it (kept in
 * preferences by name); the online count of a group live shows one until it is looked at.
 */
public final class OnlineRedDotHelper {

    static final String PREFIX = "live_red_dot_seen_";
    static final String ONLINE = "live_online_red_dot";

    private OnlineRedDotHelper() {
    }

    /** Whether the dot of the named entry still shows. */
    public static boolean isRedDot(String name) {
        return !PreferenceStore.getBoolean(null, PREFIX + name, false);
    }

    public static boolean shouldShow(String name) {
        return isRedDot(name);
    }

    public static void clearRedDot(String name) {
        PreferenceStore.putBoolean(null, PREFIX + name, true);
    }

    /** Whether the online-count dot of the anchor page still shows. */
    public static boolean shouldShow() {
        return isRedDot(ONLINE);
    }

    public static void markShown() {
        clearRedDot(ONLINE);
    }

    /** The online count of the group live of cid changed; shown marks it as looked at. */
    public static void update(String cid, boolean shown) {
        if (cid == null) {
            return;
        }
        PreferenceStore.putBoolean(null, PREFIX + ONLINE + "_" + cid, shown);
    }

    public static boolean hasOnlineDot(String cid) {
        return cid != null && !PreferenceStore.getBoolean(null, PREFIX + ONLINE + "_" + cid, true);
    }
}

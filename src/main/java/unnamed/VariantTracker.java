package unnamed;

/** Counts the realm module's steps: a success, or a failure with its code. */
public final class VariantTracker {
    private static final String MODULE = "realm";

    private VariantTracker() {
    }

    public static void track(String point) {
        AnalyticsTracker.commitSuccess(MODULE, point, null);
        VariantLogger.log("track", point);
    }

    public static void track(String point, String code) {
        AnalyticsTracker.commitFail(MODULE, point, code, null);
        VariantLogger.log("track", StringUtils.join(point, " failed ", code));
    }

    /** Reports the realm type the user starts with. */
    public static void start() {
        track(StringUtils.join("start_type_", String.valueOf(UserRealmManager.InstanceHolder.instance.getUserRealmType())));
    }
}

package unnamed;

import android.text.TextUtils;

/** Compares dotted version names ("6.5.10"). */
public final class VersionChecker {
    private VersionChecker() {
    }

    /**
     * Whether the app's version is below the minimum; an empty minimum never is, and an unknown
     * app version counts as 0.
     */
    public static boolean isVersionTooLow(String minVersion, String appVersion) {
        if (TextUtils.isEmpty(minVersion)) {
            return false;
        }
        String[] min = minVersion.split("\\.");
        String[] app = (TextUtils.isEmpty(appVersion) ? "0" : appVersion).split("\\.");
        for (int i = 0; i < Math.max(min.length, app.length); i++) {
            int a = i < app.length ? NumberParser.parseInt(app[i], 0) : 0;
            int m = i < min.length ? NumberParser.parseInt(min[i], 0) : 0;
            if (a != m) {
                return a < m;
            }
        }
        return false;
    }

    /** Whether version is above current (a link needing a newer client). */
    public static boolean isNewerVersion(String version, String current) {
        return isVersionTooLow(version, current);
    }

    /** Whether a link's protocol version is above the one this client speaks. */
    public static boolean isProtocolTooNew(String protocolVersion, String supported) {
        return isVersionTooLow(protocolVersion, supported);
    }

    /** Negative, zero or positive as version a is below, equal to or above b (missing parts count as 0). */
    public static int compare(String a, String b) {
        if (isVersionTooLow(b, a)) {
            return -1;
        }
        return isVersionTooLow(a, b) ? 1 : 0;
    }
}

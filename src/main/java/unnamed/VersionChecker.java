package unnamed;

import android.text.TextUtils;

/** Compares dotted version names ("6.5.10"). */
public final class VersionChecker {
    private VersionChecker() {
    }

    /** Whether the app's version is below the minimum; an empty minimum never is. */
    public static boolean isVersionTooLow(String minVersion, String appVersion) {
        if (TextUtils.isEmpty(minVersion) || TextUtils.isEmpty(appVersion)) {
            return false;
        }
        String[] min = minVersion.split("\\.");
        String[] app = appVersion.split("\\.");
        for (int i = 0; i < Math.max(min.length, app.length); i++) {
            int a = i < app.length ? NumberParser.parseInt(app[i], 0) : 0;
            int m = i < min.length ? NumberParser.parseInt(min[i], 0) : 0;
            if (a != m) {
                return a < m;
            }
        }
        return false;
    }
}

/*
 * Answers questions about other packages through the package manager: a lookup helper returns the
 * package info or null, and both public checks build on it, with the version check comparing
 * dotted version names part by part.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Whether an app is installed, and whether its version is at least a dotted version. */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return info(context, packageName) != null;
    }

    /** Compares the installed versionName with version number by number; false when not installed. */
    public static boolean isVersionAtLeast(Context context, String packageName, String version) {
        PackageInfo info = info(context, packageName);
        if (info == null || info.versionName == null) {
            return false;
        }
        String[] have = info.versionName.split("\\.");
        String[] want = version.split("\\.");
        // The loop runs to the longer of the two, so a missing part counts as 0: "2.0" against "2"
        // ends equal and returns true, while "1.10" against "1.9" stops at 10 > 9 and returns
        // true.
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int h = i < have.length ? number(have[i]) : 0;
            int w = i < want.length ? number(want[i]) : 0;
            if (h != w) {
                return h > w;
            }
        }
        return true;
    }

    /**
     * A part that is not a whole number, such as "2-beta", counts as 0 instead of failing the
     * comparison.
     */
    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null context or an unknown package both give null, which callers read as not installed.
     */
    private static PackageInfo info(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

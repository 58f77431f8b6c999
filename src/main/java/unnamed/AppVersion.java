package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's version.
 */
public final class AppVersion {

    private AppVersion() {
    }

    /** The app's version code; 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}

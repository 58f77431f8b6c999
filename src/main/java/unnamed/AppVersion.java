package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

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

    /** The target SDK the app was built for; 0 when it cannot be read. */
    public static int getTargetSdkVersion(Context context) {
        return context == null || context.getApplicationInfo() == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    /** Starts the service, as a foreground service from Android 8 on. */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}

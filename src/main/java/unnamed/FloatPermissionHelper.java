/*
 * Two static helpers with no shared state. One compares the running SDK level, and the other
 * builds an intent for this package's overlay settings screen and starts it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The floating-window permission: needed from Android 6, granted on a system page. */
public final class FloatPermissionHelper {
    private FloatPermissionHelper() {
    }

    public static boolean isFloatWindowNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void openSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

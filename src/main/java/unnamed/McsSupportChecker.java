package unnamed;

import android.content.Context;
import android.os.Build;

/** Whether the device can take part in multi-stream (MCS) sessions, and magic-window detection. */
public final class McsSupportChecker {

    private McsSupportChecker() {
    }

    /** MCS needs Android 7 or later and a 64-bit process. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ActivityUtils.is64Bit();
    }

    /**
     * The window runs in the vendor's split "magic window" mode: its configuration text holds
     * the given flag.
     */
    public static boolean isInMagicWindow(Context context, String flag) {
        if (context == null || flag == null || flag.isEmpty()) {
            return false;
        }
        return context.getResources().getConfiguration().toString().contains(flag);
    }

    public static boolean isSupported(Context context, String flag) {
        return isInMagicWindow(context, flag);
    }
}

package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/** What this device and build allow. */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean isPad() {
        return ActivityUtils.isPad();
    }

    public static boolean isDebuggable() {
        Context c = AppContextHolder.getInstance().getContext();
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Emotion images follow the chat skin. */
    public static boolean isEmotionSkinEnabled() {
        return FeatureConfig.getBoolean("f_im_emotion_skin", false);
    }

    public static boolean isFloatWindowSupported() {
        Context c = AppContextHolder.getInstance().getContext();
        return c != null && Settings.canDrawOverlays(c);
    }

    /** The device has a camera for recording video of oneself. */
    public static boolean isHardwareSupported() {
        Context c = AppContextHolder.getInstance().getContext();
        return c != null && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Share of the Java heap (percent) above which memory counts as high. */
    public static int getJavaHeapThresholdPercent() {
        return 85;
    }

    /** Share of the resident memory (percent) above which native heap counts as high. */
    public static int getNativeHeapThresholdPercent() {
        return 85;
    }

}

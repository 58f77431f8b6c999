package unnamed;

import android.content.Context;

/** Whether the device has a hinge, as foldable phones report it. */
public final class FoldScreenUtils {

    private FoldScreenUtils() {
    }

    public static boolean isFoldScreen() {
        Context context = AppContextHolder.getContext();
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }
}

package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** The exclusive package's names for the app's thread and bitmap helpers of {@link ActivityUtils}. */
public final class DtUtils {

    private DtUtils() {
    }

    public static ActivityUtils.Worker obtainThread(String name, int maxThreads) {
        return ActivityUtils.newThread(name, maxThreads);
    }

    public static Bitmap decodeBitmap(Resources resources, int resId) {
        return ActivityUtils.decodeBitmap(resources, resId);
    }
}

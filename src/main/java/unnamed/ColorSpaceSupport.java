package unnamed;

import android.os.Build;

/** Whether decoding can ask for a colour space (Android 8.0 and later). */
public final class ColorSpaceSupport {

    private ColorSpaceSupport() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

package unnamed;

import android.view.Window;

/** Small window and click rules of the live dialogs. */
public final class UiUtils {
    private static long lastClickTime;

    private UiUtils() {
    }

    /** A tap within 400 ms of the last accepted one (a rejected tap does not count). */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 400) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** A dialog over the playing live: keeps the screen on, dims behind. */
    public static void setupWindow(Window window) {
        WindowUtils.applyPopupFlags(window);
    }
}

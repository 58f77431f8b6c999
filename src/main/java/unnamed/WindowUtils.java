package unnamed;

import android.view.Window;
import android.view.WindowManager;

/** Window flags of the live pages' popups. */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** A popup over a playing video: keeps the screen on and dims what is behind it. */
    public static void applyPopupFlags(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}

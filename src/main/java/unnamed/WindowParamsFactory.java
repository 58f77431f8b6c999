/*
 * Builds fresh layout params for a translucent overlay window placed at the top start corner,
 * picking the overlay window type that the running platform version accepts.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/** Layout params of a window floating over other apps, at the top start corner. */
public final class WindowParamsFactory {

    private WindowParamsFactory() {
    }

    @SuppressWarnings("deprecation")
    public static WindowManager.LayoutParams create() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // From API 26 only TYPE_APPLICATION_OVERLAY may float over other apps, and older versions
        // use TYPE_PHONE.
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.TRANSLUCENT;
        // The window takes no key focus and may extend past the screen edges.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.gravity = Gravity.TOP | Gravity.START;
        return lp;
    }
}

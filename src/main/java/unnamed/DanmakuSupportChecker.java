package unnamed;

import android.os.Build;

/**
 * Whether the device can show the rich overlay (danmaku) rendering: it needs API 21 or above.
 */
public final class DanmakuSupportChecker {

    private DanmakuSupportChecker() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isRichTextSupported() {
        return isSupported();
    }
}

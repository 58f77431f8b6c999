package unnamed;

import android.content.Context;

import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

/**
 * Sets up the template engine once per process before the first engine is made: its images load
 * through {@link WebImageLoader}.
 */
public final class DXConfigInitializer {
    private static volatile boolean initialized;
    public static IDXWebImageInterface webImageInterface;

    private DXConfigInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        webImageInterface = new WebImageLoader();
    }
}

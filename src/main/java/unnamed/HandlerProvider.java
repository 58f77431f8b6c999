/*
 * Holds one Handler on the main looper, made at class load and shared by every caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public final class HandlerProvider {

    /**
     * Work posted to it runs on the main thread, whichever thread posts it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private HandlerProvider() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }
}

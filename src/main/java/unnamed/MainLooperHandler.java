package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main looper that the calendar views post through. */
public final class MainLooperHandler {
    private static Handler handler;

    private MainLooperHandler() {
    }

    public static synchronized Handler instance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

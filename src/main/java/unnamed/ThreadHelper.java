package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Runs navigation work on the main thread, after the current message. */
public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static void post(Bundle bundle, Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts the Flutter engine when a page needs it: at once on the caller's thread, or posted to the
 * main thread with the outcome told to a callback.
 */
public final class FlutterEngineLoader {

    private FlutterEngineLoader() {
    }

    /** True when the engine runs after the call. */
    public static boolean initEngineBlocking() {
        FlutterEngineManager.getInstance().initEngine(true, new EngineInitCallbackAdapter());
        return FlutterEngineManager.getInstance().initialized.get();
    }

    public static void initEngineAsync(final EngineInitCallbackAdapter callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FlutterEngineManager.getInstance().initEngine(true, callback);
            }
        });
    }
}

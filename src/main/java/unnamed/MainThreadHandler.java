/*
 * Lazily creates one Handler on the main looper and shares it through several equivalent
 * accessors; the run helpers either run a task at once when already on the main thread or post it
 * there. Subclasses share the same static handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The one Handler of the main thread, for posting work to the UI thread. */
public class MainThreadHandler {

    private static volatile Handler handler;

    protected MainThreadHandler() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * handler, and the lock ensures only one is created when threads race.
     */
    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainThreadHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static Handler getInstance() {
        return getHandler();
    }

    public static Handler get() {
        return getHandler();
    }

    public static Handler getMainHandler() {
        return getHandler();
    }

    public static Handler mainHandler() {
        return getHandler();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        // On the main thread the task runs synchronously before this method returns; elsewhere it
        // runs later on the main looper.
        if (isMainThread()) {
            task.run();
        } else {
            getHandler().post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    /**
     * Unlike runOnMainThread, this always posts, even from the main thread, so the task runs after
     * the current message finishes.
     */
    public static void post(Runnable task) {
        if (task != null) {
            getHandler().post(task);
        }
    }
}

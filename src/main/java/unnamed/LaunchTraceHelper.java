package unnamed;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The SharedPreferences-ANR fix applied early in the launch: the framework's QueuedWork waits, at
 * activity and service stops, for every pending apply() to reach disk. prepare() replaces its
 * queue of waiters with one that hands none out, so those stops no longer block (the writes still
 * complete in the background). Applied once; a framework without the field is left as it is.
 */
public final class LaunchTraceHelper {

    private static boolean prepared;

    private LaunchTraceHelper() {
    }

    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Field field = queuedWork.getDeclaredField("sFinishers");
                field.setAccessible(true);
                field.set(null, new NoWaitList());
            } else {
                Field field = queuedWork.getDeclaredField("sPendingWorkFinishers");
                field.setAccessible(true);
                field.set(null, new NoWaitQueue());
            }
        } catch (Throwable e) {
            AppLogger.log("launch", "LaunchTraceHelper", "sp anr fix not applied: " + e);
        }
    }

    static final class NoWaitList extends LinkedList<Runnable> {
        @Override
        public Runnable poll() {
            return null;
        }
    }

    static final class NoWaitQueue extends ConcurrentLinkedQueue<Runnable> {
        @Override
        public Runnable poll() {
            return null;
        }
    }
}

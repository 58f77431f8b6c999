package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the UI thread at most once per interval: a task posted while one waits is
 * dropped (or, with replace, takes the waiting one's place).
 */
public final class ThrottledDispatcher {
    private final long intervalMs;
    private final boolean replace;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;
    private long lastRun;

    public ThrottledDispatcher(long intervalMs, boolean replace) {
        this.intervalMs = intervalMs;
        this.replace = replace;
    }

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            Runnable task = pending;
            pending = null;
            lastRun = android.os.SystemClock.uptimeMillis();
            if (task != null) {
                task.run();
            }
        }
    };

    public void post(Runnable task) {
        if (pending != null) {
            if (replace) {
                pending = task;
            }
            return;
        }
        pending = task;
        long wait = Math.max(0L, lastRun + intervalMs - android.os.SystemClock.uptimeMillis());
        handler.postDelayed(runner, wait);
    }

    public void cancel() {
        handler.removeCallbacks(runner);
        pending = null;
    }
}

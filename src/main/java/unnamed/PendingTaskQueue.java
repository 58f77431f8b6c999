package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs tasks in order on the main thread after the current work; a task not yet run can be
 * cancelled by its tag, or all of them dropped.
 */
public final class PendingTaskQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<PendingTask> tasks = new LinkedList<>();
    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            PendingTask task;
            synchronized (tasks) {
                task = tasks.pollFirst();
            }
            if (task != null) {
                task.execute();
            }
        }
    };

    public void post(PendingTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        handler.post(runner);
    }

    public void cancel(String tag) {
        synchronized (tasks) {
            for (Iterator<PendingTask> it = tasks.iterator(); it.hasNext(); ) {
                if (tag.equals(it.next().tag)) {
                    it.remove();
                }
            }
        }
    }

    public void clear() {
        synchronized (tasks) {
            tasks.clear();
        }
    }
}

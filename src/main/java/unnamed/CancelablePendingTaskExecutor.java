/*
 * Holds the main handler and two concurrent maps keyed by task ID, one for pending show tasks and
 * one for pending cancel intents. TaskNotificationWindowDispatcher reads and writes these maps
 * when it schedules work and replaces older versions, and posts on the handler with the ID as
 * token.
 */
package unnamed;

import android.os.Handler;

import com.alibaba.android.ding.task.executor.PendingCancelIntent;
import com.alibaba.android.ding.task.executor.PendingStatus;
import com.alibaba.android.ding.task.executor.PendingTask;

import java.util.concurrent.ConcurrentHashMap;

public final class CancelablePendingTaskExecutor {
    public final Handler handler;
    public final ConcurrentHashMap<Object, PendingCancelIntent> cancelIntents;
    public final ConcurrentHashMap<Object, PendingTask> pendingTasks;

    public CancelablePendingTaskExecutor(Handler handler) {
        // A null handler falls back to the MainThreadHandler handler.
        if (handler == null) {
            this.handler = MainThreadHandler.getHandler();
        } else {
            this.handler = handler;
        }
        this.cancelIntents = new ConcurrentHashMap<Object, PendingCancelIntent>();
        this.pendingTasks = new ConcurrentHashMap<Object, PendingTask>();
    }

    public final void printPerformance(PendingStatus pendingStatus) {
        // Counts only cancel intents; pending show tasks are not included in the logged figure.
        int n = cancelIntents.size();
        DingLogger.log("MONITORING", " CancelablePendingTaskExecutor#printPerformance()",
                " current incoming pending status id: ", String.valueOf(pendingStatus.id()), ", pending count: ",
                String.valueOf(n));
    }
}

/*
 * Sends notification window shows and cancels to one of two managers. getManager returns the
 * shared dispatcher when the new-window toggle is on, and the fallback provider's manager
 * otherwise. A show is not done at once: it becomes a PendingShowTask, is recorded in the
 * executor, and is posted with its ID as token to run after its max pending duration. A later show
 * or remote cancel with the same ID and a newer version replaces it. When the work runs, the
 * legacy manager is used if the overlay check is on and overlay permission is missing; otherwise
 * DingRemindWindowManager is used.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.android.ding.task.TaskNotificationWindowManager;
import com.alibaba.android.ding.task.executor.PendingCancelIntent;
import com.alibaba.android.ding.task.executor.PendingTask;

public class TaskNotificationWindowDispatcher implements TaskNotificationWindowManager {
    private final TaskNotificationWindowManager legacyManager;
    private final TaskNotificationWindowManager newManager;
    private final CancelablePendingTaskExecutor executor;

    private static volatile TaskNotificationWindowDispatcher instance;

    public static TaskNotificationWindowManager getManager() {
        // The toggle is checked on every call, so callers can get different managers over time.
        if (FeatureToggles.isNewWindowEnabled()) {
            return getSharedInstance();
        }
        return FallbackWindowManagerProvider.get();
    }

    private static TaskNotificationWindowManager getSharedInstance() {
        // Double-checked locking on the volatile field, so only one dispatcher is ever built.
        if (instance == null) {
            synchronized (TaskNotificationWindowDispatcher.class) {
                if (instance == null) {
                    instance = new TaskNotificationWindowDispatcher();
                }
            }
        }
        return instance;
    }

    private TaskNotificationWindowDispatcher() {
        this.legacyManager = new LegacyTaskNotificationWindowManager();
        this.newManager = new DingRemindWindowManager();
        // Built on the main handler, so the pending show and cancel runnables run on the main
        // thread.
        this.executor = new CancelablePendingTaskExecutor(MainThreadHandler.getHandler());
    }

    @Override
    public void showNotificationWindow(final Context context, final TaskNotificationInfo info) {
        final CancelablePendingTaskExecutor executor = this.executor;

        // The choice between the legacy and new manager is made when the task runs, not when it is
        // queued, so a permission change in between is taken into account.
        PendingTask pendingTask = new PendingShowTask(info, new Runnable() {
            @Override
            public final void run() {
                if (FeatureToggles.isOverlayCheckEnabled()) {
                    UnifyFloatWindowManager manager = UnifyFloatWindowManager.getInstance();
                    if (!manager.hasOverlayPermission()) {
                        legacyManager.showNotificationWindow(context, info);
                        return;
                    }
                }
                newManager.showNotificationWindow(context, info);
            }
        });
        PendingCancelIntent pci = executor.cancelIntents.get(pendingTask.id());
        PendingTask pt = executor.pendingTasks.get(pendingTask.id());
        // A show is accepted only if it is strictly newer than both the stored cancel intent and
        // the stored task with the same ID. For example, with a task at version 3 stored, a new
        // version 3 is dropped and version 4 replaces it.
        if ((pci == null || pci.version() < pendingTask.version()) && (pt == null || pt.version() < pendingTask.version())) {
            // Removes every message posted with this ID as token, so the older show never runs.
            executor.handler.removeCallbacksAndMessages(pendingTask.id());

            executor.pendingTasks.put(pendingTask.id(), pendingTask);

            // Posted with the ID as token at uptime plus the max pending duration; the token is
            // what later removeCallbacksAndMessages calls match on.
            boolean r = executor.handler.postAtTime(new PendingTaskRunnable(executor, pendingTask),
                    pendingTask.id(),
                    SystemClock.uptimeMillis() + pendingTask.maxPendingDurationInMillis());
            // If posting fails, the task is taken out of the map so it does not hold back newer
            // versions for a show that will never run.
            if (!r) {
                DingLogger.log("CancelablePendingTaskExecutor#execute() failed to schedule a PendingTask, id: ", String.valueOf(pendingTask.id()));
                executor.pendingTasks.remove(pendingTask.id());
            }
            executor.printPerformance(pendingTask);
        }
    }

    @Override
    public void cancelNotificationWindowByUser(final TaskNotificationInfo info) {
        // A user cancel is only posted to the main thread; it leaves the version maps and any
        // queued show for this ID unchanged.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (FeatureToggles.isOverlayCheckEnabled()) {
                    UnifyFloatWindowManager manager = UnifyFloatWindowManager.getInstance();
                    if (!manager.hasOverlayPermission()) {
                        legacyManager.cancelNotificationWindowByUser(info);
                        return;
                    }
                }
                newManager.cancelNotificationWindowByUser(info);
            }
        });
    }

    @Override
    public void cancelNotificationWindowByRemoteUser(final RemoteCancelInfo info) {
        // The visible window is removed at once on the main thread, separately from the version
        // bookkeeping below.
        MainThreadHandler.getHandler().post(new Runnable() {

            @Override
            public final void run() {
                if (FeatureToggles.isOverlayCheckEnabled()) {
                    UnifyFloatWindowManager manager = UnifyFloatWindowManager.getInstance();
                    if (!manager.hasOverlayPermission()) {
                        legacyManager.cancelNotificationWindowByRemoteUser(info);
                        return;
                    }
                }
                newManager.cancelNotificationWindowByRemoteUser(info);
            }
        });

        CancelablePendingTaskExecutor executor = this.executor;
        PendingCancelIntent pendingCancelIntent = new RemoteCancelIntent(info);

        PendingCancelIntent pci = executor.cancelIntents.get(pendingCancelIntent.id());
        PendingTask pt = executor.pendingTasks.get(pendingCancelIntent.id());
        // Uses <= where a show uses <, so a tie goes to the cancel. For example, with a show at
        // version 3 stored, a cancel at version 3 is accepted and drops it.
        if ((pci == null || pci.version() <= pendingCancelIntent.version()) && (pt == null || pt.version() <= pendingCancelIntent.version())) {
            // Removes the queued show runnable and its task before recording the intent. While the
            // intent is stored, it blocks shows whose version is not greater than its own.
            executor.handler.removeCallbacksAndMessages(pendingCancelIntent.id());

            executor.pendingTasks.remove(pendingCancelIntent.id());
            executor.cancelIntents.put(pendingCancelIntent.id(), pendingCancelIntent);

            // The stored intent is handled by PendingCancelRunnable after its own max pending
            // duration.
            boolean r = executor.handler.postAtTime(new PendingCancelRunnable(executor, pendingCancelIntent),
                    pendingCancelIntent.id(),
                    SystemClock.uptimeMillis() + pendingCancelIntent.maxPendingDurationInMillis());
            // If posting fails, the intent is removed so it does not keep blocking later shows.
            if (!r) {
                DingLogger.log("CancelablePendingTaskExecutor#cancel() failed to schedule a PendingCancelIntent, id: ", String.valueOf(pendingCancelIntent.id()));
                executor.cancelIntents.remove(pendingCancelIntent.id());
            }
            executor.printPerformance(pendingCancelIntent);
        }
    }
}

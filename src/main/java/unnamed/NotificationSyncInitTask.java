/*
 * Startup task that registers two sync data handlers and one stream listener with SyncService. It
 * runs at most once per process, only in the main process, and after the task named AuthInitTask.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Registers the notification recall and push-token reset handlers and the recall stream listener with the sync service, in the main process. */
public class NotificationSyncInitTask extends BaseNamedTask {

    private static final AtomicBoolean REGISTERED = new AtomicBoolean();

    @Override
    public List<String> dependencyOn() {
        return ListUtils.listOf("AuthInitTask");
    }

    @Override
    public final void run(LaunchContext launchContext) {
        // A second or concurrent run returns at once, so no handler or listener is registered
        // twice.
        if (!REGISTERED.compareAndSet(false, true)) {
            return;
        }
        SyncService.getInstance().registerSyncDataHandler(new NotificationRecallSyncHandler());
        SyncService.getInstance().registerSyncDataHandler(DeviceTokenResetSyncHandler.getInstance());
        SyncService.getInstance().addStreamEventListener(SyncType.SYNC_A, "66", new NotificationSyncListener());
    }

    @Override
    public final List<Process> processInclude() {
        return ListUtils.listOf(Process.MAIN);
    }

    @Override
    public String getName() {
        // Other tasks refer to this task by this name in their dependency lists, as this task does
        // with AuthInitTask.
        return "NotificationSyncInitTask";
    }
}

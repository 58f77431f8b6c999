/*
 * Receives snapshot status pushes and acknowledges them at once. On a posted runnable, it starts a
 * snapshot task for each model that targets the active conference and carries a status in
 * SnapshotManager's valid list. Any running task is finished before the new one replaces it, and
 * the new task is advanced once. When one list holds several valid models, each replaces the
 * previous one, so the last one stays running.
 */
package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.groupphoto.SnapshotTask;
import com.alibaba.android.teleconf.sdk.idl.MoziSnapshotInfoModel;
import com.alibaba.android.teleconf.sdk.idl.MoziSnapshotStatusChangeModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

import kotlin.Lazy;

public final class SnapshotStatusSyncHandler extends SyncDataHandler<MoziSnapshotStatusChangeModel> {
    public SnapshotStatusSyncHandler() {
        super(SyncType.SYNC_B, "mozi.channel", 101001, MoziSnapshotStatusChangeModel.class);
    }

    @Override
    public final void onReceived(final List<MoziSnapshotStatusChangeModel> list, SyncAck syncAck) {
        if (syncAck != null) {
            // The ack is sent before any checks, so a null list or skipped models are still
            // acknowledged.
            syncAck.success();
        }
        if (list == null) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                final SnapshotManager manager = SnapshotManager.obtain(ConfEngine.Companion.getInstance().getActiveSession());
                if (manager == null) {
                    return;
                }
                for (MoziSnapshotStatusChangeModel model : list) {
                    String confId = model.conferenceId;

                    // The running id is read from the engine for each model; with no active
                    // session it is null, so nothing matches.
                    IConfSession runningSession = ConfEngine.Companion.getInstance().getActiveSession();
                    String runningId = runningSession == null ? null : runningSession.getConfId();
                    // A null or empty conference id is skipped rather than compared.
                    if (confId == null || confId.length() == 0) {
                        DoraemonLogger.logIfNotEmpty("SnapshotManager", "Empty confId push");
                        continue;
                    }
                    if (!confId.equals(runningId)) {
                        DoraemonLogger.logIfNotEmpty("SnapshotManager", "Too late snapshot push, model.confId = [" + model.conferenceId + "], runningConfId = [" + runningId + "]");
                        continue;
                    }

                    MoziSnapshotInfoModel snapshotInfo = model.snapShotInfo;
                    Integer taskStatus = null;
                    if (snapshotInfo != null) {
                        taskStatus = snapshotInfo.status;
                    }
                    Lazy validStatuses = SnapshotManager.validStatuses;
                    // The model is skipped if its snapshot info or status is null, or if the
                    // status is not in the valid list, which is computed on first access.
                    if (taskStatus == null || !((List) validStatuses.getValue()).contains(taskStatus)) {
                        DoraemonLogger.logIfNotEmpty("SnapshotManager", "Unexpected status, taskStatus = [" + taskStatus + "]");
                        continue;
                    }
                    // Only one task is kept active: the old one is finished before setRunningTask
                    // replaces it.
                    if (manager.runningTask != null) {
                        // 如果已经存在一个截屏任务，先结束它
                        manager.runningTask.finish();
                    }

                    manager.setRunningTask(new SnapshotTask(snapshotInfo, manager));
                    if (manager.runningTask != null) {
                        manager.runningTask.advanceState();
                    }
                }
            }
        });
    }
}

/*
 * Receives group photo status pushes on the sync channel and acknowledges them at once. It then
 * applies each model on a posted runnable, but only when the model's conference id matches the
 * session of the active session's group photo manager. Models that do not match are logged as late
 * pushes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager;
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoStatusChangeModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public final class GroupPhotoStatusSyncHandler extends SyncDataHandler<MoziGroupPhotoStatusChangeModel> {
    public GroupPhotoStatusSyncHandler() {
        super(SyncType.SYNC_B, "mozi.channel", 101002, MoziGroupPhotoStatusChangeModel.class);
    }

    @Override
    public final void onReceived(final List<MoziGroupPhotoStatusChangeModel> list, SyncAck syncAck) {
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
                // The manager is looked up from the active session when the runnable runs, not
                // when the push arrives.
                GroupPhotoManager manager = GroupPhotoManager.getInstance(ConfEngine.Companion.getInstance().getActiveSession());
                if (manager == null) {
                    return;
                }
                for (MoziGroupPhotoStatusChangeModel model : list) {
                    String pushConfId = model.conferenceId;
                    IConfSession confSession = manager.mConfSession;
                    String runningConfId = confSession.getConfId();
                    // An empty push id never matches, even if the running id is also empty.
                    if (!TextUtils.isEmpty(pushConfId) && TextUtils.equals(pushConfId, runningConfId)) {
                        manager.updateGroupPhotoInfo(model.groupPhotoInfo, false, true);
                    } else {
                        DoraemonLogger.logIfNotEmpty(TAG, "Too late group info push, pushConfId = [" + pushConfId + "], runningConfId = [" + runningConfId + "]");
                    }
                }
            }
        });
    }

    private final static String TAG = "GroupPhotoManager";
}

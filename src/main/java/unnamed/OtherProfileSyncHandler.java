/*
 * Receives profile-change records for other users on the "user.profile" channel and collapses each
 * batch into a map from uid to version. The whole map goes to ProfileVersionManager in a single
 * call, and the sync is then acknowledged.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.UserProfileChangeModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OtherProfileSyncHandler extends SyncDataHandler<UserProfileChangeModel> {
    public OtherProfileSyncHandler() {
        super(SyncType.SYNC_A, "user.profile", 108000, UserProfileChangeModel.class);
    }

    @Override
    public final void onReceived(List<UserProfileChangeModel> list, SyncAck syncAck) {
        Logger.log("sync", "sync", "UserProfileOtherChangeHandler onReceived syncAck");
        if (list != null) {
            Map<Long, Long> versionMap = new HashMap<>(100);
            for (UserProfileChangeModel next : list) {
                if (next != null) {
                    // A later record for the same uid overwrites an earlier one regardless of
                    // version. Example: versions 7 then 5 leave 5.
                    versionMap.put(next.uid, next.version);
                }
            }
            ProfileVersionManager.getInstance().updateProfileAndTrigger(versionMap, "syncOtherClient", true);
        }
        // The acknowledgement comes after processing and is also sent for a null list.
        if (syncAck != null) {
            syncAck.success();
        }
    }
}

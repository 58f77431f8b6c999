/*
 * Handles profile-change sync records on one sync channel and reacts only to records for the
 * signed-in user. Incoming batches are acknowledged first. The highest version among records whose
 * uid matches the current uid is then stored with ProfileVersionManager and compared with the
 * locally held profile extension. A stream listener registered in the constructor covers the
 * too-long event: it acknowledges and then forces a full refresh of the current user's profile
 * through refreshSelfProfile.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileChangeModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public final class MySelfProfileSyncHandler extends SyncDataHandler<UserProfileChangeModel> {
    private SyncEventListener syncEventListener;

    public MySelfProfileSyncHandler() {
        super(SyncType.SYNC_A, "16", 16130, UserProfileChangeModel.class);
        ProfileLogger.log("UserProfileChange", "UserProfileChange", "init");
        if (this.syncEventListener == null) {
            this.syncEventListener = new SyncEventListener() {
                @Override
                public final void onTooLong2(SyncAck syncAck) {
                    ProfileLogger.log("UserProfileChange", "UserProfileChange", "hit too long2");
                    if (syncAck != null) {
                        syncAck.success();
                    }
                    refreshSelfProfile();
                }
            };
        }
        // Registered on the shared SyncService under the same SyncType and key "16" passed to
        // super, so each constructed handler adds its own listener.
        SyncService.getInstance().addStreamEventListener(SyncType.SYNC_A, "16", this.syncEventListener);
    }

    @Override
    public final void onReceived(List<UserProfileChangeModel> models, SyncAck syncAck) {
        if (syncAck != null) {
            syncAck.success();
        }
        ProfileLogger.log("UserProfileChange", "UserProfileChange", "onReceived syncAck");
        // The search starts at Long.MIN_VALUE so that any real version wins. The separate found
        // flag, not the start value, tells whether a matching record existed. Example: current-uid
        // records with versions 5, 9 and 7 leave latestVersion at 9.
        long latestVersion = Long.MIN_VALUE;
        boolean found = false;
        if (models != null) {
            for (UserProfileChangeModel userProfileChangeModel : models) {
                // Records for any uid other than the current one are skipped, as are null entries.
                if (userProfileChangeModel != null && userProfileChangeModel.uid.longValue() == MainModuleInterface.getInstance().getCurrentUid() &&
                        userProfileChangeModel.version > latestVersion) {
                    latestVersion = userProfileChangeModel.version;
                    found = true;
                }
            }
        }
        if (found) {
            ProfileLogger.log("UserProfileChange", "UserProfileChange", "handleMySelfUserProfileUpdate version: ".concat(String.valueOf(latestVersion)));
            ProfileVersionManager.getInstance().updateUserProfileVersion(MainModuleInterface.getInstance().getCurrentUid(), latestVersion, true);
            UserProfileExtensionObject userProfileExtensionObject = UserEngineInterface.getInstance().getMyProfileExtension();
            // Tracking fires only when the extension exists and both ver and latestVer are below
            // the synced version. Example: ver 8, latestVer 8 and synced 9 is tracked, while
            // latestVer 9 is logged as a mismatch.
            if (userProfileExtensionObject != null &&
                    userProfileExtensionObject.ver < latestVersion &&
                    userProfileExtensionObject.latestVer < latestVersion) {
                SyncEventTracker.track("afterSyncAndroid");
            } else {
                ProfileLogger.log("UserProfileChange", "UserProfileChange", "version not match: ".concat(String.valueOf(latestVersion)));
            }
        }
    }

    /**
     * Also called from the too-long listener. A non-positive uid skips both the refresh and the
     * tracking event.
     */
    static void refreshSelfProfile() {
        long uid = MainModuleInterface.getInstance().getCurrentUid();
        if (uid > 0) {
            ProfileRefreshManager.getInstance().refreshProfile(Long.valueOf(uid), null);
            SyncEventTracker.track("afterSyncAndroid");
        }
    }
}

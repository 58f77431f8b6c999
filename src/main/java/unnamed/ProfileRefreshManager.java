package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Fetches a profile again from the account server and keeps it. */
public final class ProfileRefreshManager {

    private static final ProfileRefreshManager INSTANCE = new ProfileRefreshManager();

    private ProfileRefreshManager() {
    }

    public static ProfileRefreshManager getInstance() {
        return INSTANCE;
    }

    /** The listener (may be null) gets the fresh profile. */
    public void refreshProfile(final Long uid, final ApiEventListener<UserProfileExtensionObject> listener) {
        LoginRpcClient.getInstance().getProfile(uid == null ? 0L : uid, new ApiEventListener<UserProfileExtensionObject>() {
            @Override
            public void onDataReceived(UserProfileExtensionObject profile) {
                UserEngine.getInstance().saveUserProfile(profile, profile.uid);
                if (listener != null) {
                    listener.onDataReceived(profile);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        });
    }
}

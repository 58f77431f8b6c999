/*
 * Asks the login RPC client for a user's profile, stores the result through the user engine, then
 * forwards it to an optional listener; failures go straight to that listener. A nested listener
 * relays organisation identity tags, or the error, by posting them onto the main thread.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.OrgIdentityIconModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.List;

/** Fetches a profile again from the account server and keeps it. */
public final class ProfileRefreshManager {

    /**
     * Created eagerly at class load; the manager keeps no state, so all callers share this one.
     */
    private static final ProfileRefreshManager INSTANCE = new ProfileRefreshManager();

    private ProfileRefreshManager() {
    }

    public static ProfileRefreshManager getInstance() {
        return INSTANCE;
    }

    /** The listener (may be null) gets the fresh profile. */
    public void refreshProfile(final Long uid, final ApiEventListener<UserProfileExtensionObject> listener) {
        // A null uid is sent as 0 rather than rejected.
        LoginRpcClient.getInstance().getProfile(uid == null ? 0L : uid, new ApiEventListener<UserProfileExtensionObject>() {
            @Override
            public void onDataReceived(UserProfileExtensionObject profile) {
                // Saving comes first, so the listener sees a profile that is already stored; the
                // key is the uid in the response, not the one requested.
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

    /** Hands an organisation's identity tags (or the failure) to the card's listener on the main thread. */
    public static class MainThreadIdentityIconListener implements ApiEventListener<List<OrgIdentityIconModel>> {

        private final ProfileRefreshManager manager;
        @SuppressWarnings("rawtypes")
        private final ApiEventListener listener;

        @SuppressWarnings("rawtypes")
        public MainThreadIdentityIconListener(ProfileRefreshManager manager, ApiEventListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDataReceived(final List<OrgIdentityIconModel> data) {
            if (listener != null) {
                // Data and errors are posted rather than called directly, so the wrapped listener
                // runs on the main thread; with no listener nothing is posted.
                MainThreadHandler.post(() -> listener.onDataReceived(data));
            }
        }

        @Override
        public void onException(final String code, final String reason) {
            if (listener != null) {
                MainThreadHandler.post(() -> listener.onException(code, reason));
            }
        }
    }
}

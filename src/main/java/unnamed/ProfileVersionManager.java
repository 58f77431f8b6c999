package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.ContactInfoUpdateModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The signed-in account's settings on the account server: password, login e-mail, deletion. */
public final class ProfileVersionManager {

    private static final ProfileVersionManager INSTANCE = new ProfileVersionManager();

    /** The latest profile version the server announced for each uid. */
    private final Map<Long, Long> latestVersions = new ConcurrentHashMap<>();

    private ProfileVersionManager() {
    }

    public static ProfileVersionManager getInstance() {
        return INSTANCE;
    }

    private static long uid() {
        return UserEngine.getInstance().getCurrentUid();
    }

    public void changePwd(String password, ApiEventListener listener) {
        LoginRpcClient.getInstance().changePassword(uid(), password, listener);
    }

    /** The first password of an account registered by phone. */
    public void changePwdV2(String password, ApiEventListener listener) {
        LoginRpcClient.getInstance().changePassword(uid(), password, listener);
    }

    public void updateContactInfoOfLoginChannel(ContactInfoUpdateModel model, ApiEventListener listener) {
        LoginRpcClient.getInstance().changeLoginEmail(uid(), model.accountId, model.token, listener);
    }

    public void cancelUserProfileByEmail(String emailCode, ApiEventListener listener) {
        LoginRpcClient.getInstance().cancelAccount(uid(), emailCode, listener);
    }

    public long getLatestVersion(long uid) {
        Long version = latestVersions.get(uid);
        return version == null ? 0L : version;
    }

    /** Records a newer version of a user's profile; with trigger the kept profile learns it too. */
    public void updateUserProfileVersion(long uid, long version, boolean trigger) {
        latestVersions.merge(uid, version, Math::max);
        UserProfileExtensionObject profile = trigger ? UserEngine.getInstance().getUserProfileExtension() : null;
        if (profile != null && profile.uid == uid && profile.latestVer < version) {
            profile.latestVer = version;
        }
    }

    /** Records the versions of other users' profiles that a push announced. */
    public void updateProfileAndTrigger(Map<Long, Long> versions, String source, boolean trigger) {
        for (Map.Entry<Long, Long> entry : versions.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                updateUserProfileVersion(entry.getKey(), entry.getValue(), trigger);
            }
        }
    }

    private final java.util.List<com.alibaba.android.dingtalkbase.event.EventCenterAPI.EventListener> eventListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Told of profile and organisation events ("com.workapp.org.setting.update" with the new settings). */
    public void registerListener(com.alibaba.android.dingtalkbase.event.EventCenterAPI.EventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public void unregisterListener(com.alibaba.android.dingtalkbase.event.EventCenterAPI.EventListener listener) {
        eventListeners.remove(listener);
    }

    public void notifyEvent(String event, Object args) {
        for (com.alibaba.android.dingtalkbase.event.EventCenterAPI.EventListener listener : eventListeners) {
            listener.onEvent(this, event, args);
        }
    }
}

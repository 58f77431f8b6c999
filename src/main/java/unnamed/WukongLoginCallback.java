package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.login.change.Callback;
import com.alibaba.android.user.login.change.model.LoginRecordObject;

/**
 * The IM engine signed a saved account in again: the app takes it as the signed-in account with
 * its kept profile, and the switch goes on; a failure is passed on.
 */
public final class WukongLoginCallback implements com.alibaba.wukong.Callback<Long> {

    private final Callback<Void> callback;
    private final LoginRecordObject record;
    private final UserProfileExtensionObject profile;
    private final Activity activity;

    public WukongLoginCallback(Callback<Void> callback, LoginRecordObject record, UserProfileExtensionObject profile, Activity activity) {
        this.callback = callback;
        this.record = record;
        this.profile = profile;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Long openId) {
        UserEngine engine = UserEngine.getInstance();
        engine.setCurrentUid(record.openId);
        engine.saveUserProfile(profile, record.openId);
        engine.setLogin(true);
        callback.onSuccess(null);
    }

    @Override
    public void onException(String code, String reason) {
        callback.onError(code, reason);
    }

    @Override
    public void onProgress(Long data, int progress) {
    }
}

/*
 * Stores a finished login in UserEngine in a fixed order: first the uid taken from the result's
 * openId, then the profile built from the result's extension model, saved under that uid, and last
 * the logged-in flag.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

/** Keeps a completed login: the signed-in uid, its profile, and the logged-in state. */
public final class LoginResultHandler {

    private LoginResultHandler() {
    }

    public static void handle(LoginResultModel result) {
        // A null result leaves UserEngine untouched.
        if (result == null) {
            return;
        }
        long uid = NumberParser.unbox(result.openId, 0L);
        UserEngine engine = UserEngine.getInstance();
        engine.setCurrentUid(uid);
        UserProfileExtensionObject profile = UserProfileExtensionObject.fromIDLModel(result.userProfileExtensionModel);
        if (profile != null) {
            engine.saveUserProfile(profile, uid);
        }
        // Only a positive uid counts as logged in: when openId yields the fallback 0, the current
        // uid is still set to 0 but login stays false.
        engine.setLogin(uid > 0);
    }
}

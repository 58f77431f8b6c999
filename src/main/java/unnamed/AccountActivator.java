package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.login.SignUpWithPwdActivity;

/** An inactive account became active with this login: the user is told, then lands as usual. */
public final class AccountActivator {

    private AccountActivator() {
    }

    public static void activate(Activity activity, LoginResultModel result, UserProfileExtensionObject profile) {
        ActivityUtils.showToast(activity.getString(ResourceIds4.StringResources.dt_login_account_activated));
        if (profile != null && profile.isDataComplete) {
            SignUpWithPwdActivity.goToHome(activity);
        } else {
            SignUpWithPwdActivity.goToOrgEntry(activity, null, false, false);
        }
    }
}

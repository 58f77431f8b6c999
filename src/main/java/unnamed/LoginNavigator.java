package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.AccountInterface;

/**
 * Opens the sign-in screen for the ways an account comes back after it was signed out.
 */
public final class LoginNavigator {

    private LoginNavigator() {
    }

    /**
     * Signs in again with the temporary token the engine kept, showing why the account was
     * signed out. Without an activity to start from, the normal sign-in screen opens.
     */
    public static void loginWithTempToken(Context context, String tempToken, String kickOutMsg) {
        Activity activity = context instanceof Activity ? (Activity) context
                : AppContextHolder.getInstance().getTopActivity();
        if (activity == null) {
            AccountInterface.getInstance().navigateToLogin(context, true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("temp_token", tempToken);
        bundle.putString("kick_out_msg", kickOutMsg);
        AccountInterface.getInstance().startLogin(activity, bundle, true);
    }
}

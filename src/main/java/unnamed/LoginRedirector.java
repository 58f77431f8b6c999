package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.AccountInterface;

/** Sends a page that needs a signed-in account to login when there is none. */
public final class LoginRedirector {

    private LoginRedirector() {
    }

    /** True when the user was sent to login (no account is signed in). */
    public static boolean redirectIfNeeded(Activity activity) {
        if (UserEngine.getInstance().isLogin()) {
            return false;
        }
        AccountInterface.getInstance().navToLogin(activity, true);
        return true;
    }
}

package unnamed;

import android.app.Activity;

import com.alibaba.android.user.login.SignUpWithPwdActivity;

/** Opens the home screen as the only screen of the task. */
public final class HomeNavigator {

    private HomeNavigator() {
    }

    public static void goHome(Activity activity) {
        SignUpWithPwdActivity.goToHome(activity);
    }
}

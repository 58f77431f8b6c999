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

    /** Opens the conference login page for the room the command named. */
    public static void openConferenceLogin(Activity activity, com.alibaba.android.dingtalk.userbase.model.ConferenceLoginObject object) {
        final String roomCode = object == null ? null : object.roomCode;
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity)
                .to("https://qr.app.example/page/conference_login.html", new com.alibaba.doraemon.navigator.IntentRewriter() {
                    @Override
                    public android.content.Intent onIntentRewrite(android.content.Intent intent) {
                        intent.putExtra("roomCode", roomCode);
                        return intent;
                    }
                });
    }

    /** Opens the first login page with the bundle's extras. */
    public static void openLoginPage(Activity activity, Bundle params) {
        android.content.Intent intent = new android.content.Intent(activity, com.alibaba.android.user.login.NewUserLoginActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        activity.startActivity(intent);
    }
}

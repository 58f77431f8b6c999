package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.util.List;

/** Starts the call or meeting chosen on a record page with the people picked for it. */
public final class CallLauncher {

    private CallLauncher() {
    }

    /** One person: an audio talk with them; more: a meeting calling them all. */
    public static void startCall(Context context, List<UserIdentityObject> users, String bizType) {
        if (users == null || users.isEmpty()) {
            return;
        }
        if (users.size() == 1) {
            TeleConfNavigator.getInstance().startAudioTalk(context, users.get(0).uid, null);
        } else {
            TeleConfNavigator.getInstance().navToCreateConfFromUsers(context, users, null, bizType);
        }
    }

    public static void startConfCall(Context context, List<UserIdentityObject> users, Bundle extras) {
        TeleConfNavigator.getInstance().navToCreateConfFromUsers(context, users, extras, null);
    }

    public static void startVoipConf(Context context, List<UserIdentityObject> users, Bundle extras) {
        TeleConfNavigator.getInstance().navToCreateConfFromUsers(context, users, extras, null);
    }

    /** A video meeting calling the people picked. */
    public static void startVideoCall(Context context, List<UserIdentityObject> users, Bundle extras) {
        TeleConfNavigator.getInstance().navToCreateConfFromUsers(context, users, extras, null);
    }
}

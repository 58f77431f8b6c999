/*
 * Starts an audio talk with one picked user through the navigator singleton, passing the user's
 * uid.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.dingtalk.telebase.models.TelQuickStartSource;

/** A quick call to one person picked: an audio talk with them. */
public final class QuickStartLauncher {
    /**
     * An eager singleton; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final QuickStartLauncher INSTANCE = new QuickStartLauncher();

    private QuickStartLauncher() {
    }

    public static QuickStartLauncher getInstance() {
        return INSTANCE;
    }

    public void startQuickCall(Activity activity, UserIdentityObject user, TelQuickStartSource source) {
        // With no user, nothing starts and nothing is reported.
        if (user != null) {
            TeleConfNavigator.getInstance().startAudioTalk(activity, user.uid, null);
        }
    }
}

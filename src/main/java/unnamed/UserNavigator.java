package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.doraemon.navigator.IntentRewriter;

/** Opens the contact module's pages and answers what the contact pages may offer. */
public final class UserNavigator {

    private UserNavigator() {
    }

    /** Adding friends is offered (off in some deployments). */
    public static boolean isFriendEntryEnabled() {
        return SwitchConfig.getInstance().getBoolean("contact_friend_entry_enable_android", true);
    }

    /** Opens the page that creates an organisation, with the caller's extras. */
    public static void openCreateOrg(Activity activity, final UserProfileExtensionObject profile, final Bundle params) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/create_org.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (params != null) {
                    intent.putExtras(params);
                }
                if (profile != null) {
                    intent.putExtra("uid", profile.uid);
                }
                return intent;
            }
        });
    }
}

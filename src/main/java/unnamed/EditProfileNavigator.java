package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Opens the page where a new user completes the profile, in the organisation given. */
public final class EditProfileNavigator {

    static final String URL = "https://qr.app.example/user/edit_profile.html";

    private EditProfileNavigator() {
    }

    public static void openEditProfile(Activity activity, final boolean fromLogin, final String orgName, final boolean virtualOrg,
                                       final boolean dataComplete) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to(URL, new com.alibaba.doraemon.navigator.IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("from_login", fromLogin);
                intent.putExtra("org_name", orgName);
                intent.putExtra("virtual_org", virtualOrg);
                intent.putExtra("data_complete", dataComplete);
                return intent;
            }
        });
    }

    /** The profile page for a user invited from contacts: it opens from login, with no org to pick. */
    public static final class FromLoginRewriter implements IntentRewriter {

        @Override
        public Intent onIntentRewrite(Intent intent) {
            intent.putExtra("from_login", true);
            return intent;
        }
    }
}

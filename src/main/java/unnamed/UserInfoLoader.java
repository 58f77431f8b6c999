/*
 * Static helpers that read user profiles through ContactInterface, either the cached one at once
 * or one fetched through a listener. They also open the profile page through the Doraemon
 * navigator. The page URL carries uid and, when given, confId as query parameters.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * User profiles for the conference pages, from the contacts module, and the profile page.
 */
public final class UserInfoLoader {

    /** The contacts module's profile page. */
    static final String PROFILE_PAGE = "dingtalk://dingtalkclient/page/profile";

    private UserInfoLoader() {
    }

    public static UserProfileObject getCachedProfile(long uid) {
        return ContactInterface.getInstance().getCachedUserProfile(uid);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void getUserProfile(long uid, ApiEventListener listener) {
        ContactInterface.getInstance().getUserProfile(uid, listener);
    }

    @SuppressWarnings({"rawtypes"})
    public static void loadUserProfile(long uid, ApiEventListener listener) {
        // Same as getUserProfile; both simply forward the call.
        getUserProfile(uid, listener);
    }

    /** Opens uid's profile page, telling it the meeting it was opened from. */
    public static void openUserProfile(Activity activity, String confId, long uid) {
        // Only a positive uid opens a page. A null activity, or a missing navigator below, makes
        // the call return without doing anything.
        if (activity == null || uid <= 0) {
            return;
        }
        Navigator navigator = (Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT);
        if (navigator == null) {
            return;
        }
        Uri.Builder uri = Uri.parse(PROFILE_PAGE).buildUpon().appendQueryParameter("uid", String.valueOf(uid));
        if (confId != null) {
            uri.appendQueryParameter("confId", confId);
        }
        navigator.from(activity).to(uri.build().toString());
    }

    public static void openProfile(Activity activity, String confId, long uid) {
        openUserProfile(activity, confId, uid);
    }
}

package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.selrovel.protocol.media.MediaIdManager;

/** The pages the circle opens: a user's avatar at full size, and the signed-in user's details. */
public final class CircleRequestParams {

    private CircleRequestParams() {
    }

    /** The avatar image of the URL; extras go along with the page. */
    public static void openAvatar(Activity activity, String url, Bundle extras) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        ((Navigator) Doraemon.getArtifact(Navigator.NAVIGATOR_ARTIFACT)).from(activity).to(url, intent -> {
            if (extras != null) {
                intent.putExtras(extras);
            }
            return intent;
        });
    }

    /** The avatar image of the media id, titled with the user's nick. */
    public static void openAvatarMedia(Activity activity, String mediaId, String nick) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("title", nick);
        openAvatar(activity, MediaIdManager.transferToHttpUrl(mediaId), extras);
    }

    /** The signed-in user's profile page. */
    public static void openDetail(Activity activity) {
        if (activity != null) {
            ContactInterface.getInstance().a(activity, ActivityUtils.getCurrentUid(), false);
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

    /** The page of the URL (an avatar image, ...); extras go along with the page. */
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

    /** Opens the url. */
    public static void openUrl(Activity activity, String url) {
        openAvatar(activity, url, null);
    }

    /** Where the circle screen of the context was opened from ("from" extra). */
    public static String getFrom(Context context) {
        return extra(context, "from");
    }

    /** The request id the circle screen of the context was opened with ("req" extra). */
    public static String getReq(Context context) {
        return extra(context, "req");
    }

    /** The tracking page of the circle screen of the context ("page_key" extra, else the circle's). */
    public static String getPageKey(Context context) {
        String key = extra(context, "page_key");
        return key == null ? CircleTracker.PAGE : key;
    }

    private static String extra(Context context, String name) {
        Activity activity = ActivityUtils.getActivity(context);
        Intent intent = activity == null ? null : activity.getIntent();
        return intent == null ? null : intent.getStringExtra(name);
    }
}

package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.fastjson.JSONObject;

/** What a user's profile extension (JSON) says: a service-window account, a profile page of its own. */
public final class ProfileUtils {

    private ProfileUtils() {
    }

    private static JSONObject extension(UserProfileObject profile) {
        if (profile == null || TextUtils.isEmpty(profile.extension)) {
            return null;
        }
        try {
            return JsonUtils.parseJsonObject(profile.extension);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isServiceWindowProfile(UserProfileObject profile) {
        JSONObject ext = extension(profile);
        return ext != null && "1".equals(ext.getString("serviceWindow"));
    }

    /** The profile page of the user's own; null for none. */
    public static String getProfileUrl(UserProfileObject profile) {
        JSONObject ext = extension(profile);
        return ext == null ? null : ext.getString("profileUrl");
    }
}

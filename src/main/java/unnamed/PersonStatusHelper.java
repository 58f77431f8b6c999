package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/** The status a user shows now: the first of the profile's statuses with text that has not ended. */
public final class PersonStatusHelper {

    private PersonStatusHelper() {
    }

    public static PersonStatusObject getSelfStatus() {
        return getStatus(UserEngine.getInstance().getUserProfile());
    }

    public static PersonStatusObject getStatus(UserProfileObject profile) {
        if (profile == null || profile.personStatus == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (PersonStatusObject status : profile.personStatus) {
            if (status != null && !TextUtils.isEmpty(status.status) && (status.endTime <= 0 || status.endTime > now)) {
                return status;
            }
        }
        return null;
    }
}

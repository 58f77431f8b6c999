package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;

/** Opens the group a live links to, once the user is a member. */
public final class JoinGroupHelper {

    private JoinGroupHelper() {
    }

    public static void enterGroup(Activity activity, String bizId, String cid) {
        if (activity == null || TextUtils.isEmpty(cid)) {
            LiveLogger.log("[joinGroup] no activity or group, bizId=", bizId);
            return;
        }
        IMInterface.getInstance().navToChat(activity, cid, null);
    }
}

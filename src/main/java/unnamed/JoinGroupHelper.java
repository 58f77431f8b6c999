/*
 * Opens the chat of a live's linked group through the IM interface. EnterJoinedGroupCallback is
 * passed to the join step: on success it opens the group from the current top activity, and on
 * failure it logs and toasts the server's reason.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;

/** Opens the group a live links to, once the user is a member. */
public final class JoinGroupHelper {

    private JoinGroupHelper() {
    }

    public static void enterGroup(Activity activity, String bizId, String cid) {
        // A missing activity or empty cid is only logged, with bizId, and nothing opens.
        if (activity == null || TextUtils.isEmpty(cid)) {
            LiveLogger.log("[joinGroup] no activity or group, bizId=", bizId);
            return;
        }
        IMInterface.getInstance().navToChat(activity, cid, null);
    }

    /** After joining the group, it opens; a failure is told to the user. */
    public static final class EnterJoinedGroupCallback implements Callback<Void> {
        final String bizId;
        final String cid;

        public EnterJoinedGroupCallback(String bizId, String cid) {
            this.bizId = bizId;
            this.cid = cid;
        }

        @Override
        public void onSuccess(Void result) {
            LiveLogger.log("[joinGroup] joined ", cid);
            // The activity is looked up when the callback fires; if it is null, enterGroup logs
            // and returns.
            JoinGroupHelper.enterGroup(ActivityProvider.getTopActivity(), bizId, cid);
        }

        @Override
        public void onException(String code, String reason) {
            LiveLogger.log("[joinGroup] failed code=", code, "; reason=", reason);
            // The reason text from the server is shown to the user as is.
            ToastUtils.show(reason, null, 0);
        }

        @Override
        public void onProgress(Void data, int progress) {
        }
    }
}

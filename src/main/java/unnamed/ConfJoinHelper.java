package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * The host's "only organization members can join" switch: the meeting's "orgId" extension names
 * the organization (the user's current one); an empty one opens the meeting to all again.
 */
public final class ConfJoinHelper {

    private ConfJoinHelper() {
    }

    /** The meeting is internal already: it is opened to all again. */
    public static void startInternalConf(IConfSession session, DDCallback callback) {
        updateOrgId(session, "", callback);
    }

    /** Makes the meeting internal to the user's current organization. */
    public static void startInternalConf(Activity activity, IConfSession session, DDCallback callback) {
        updateOrgId(session, UserEngineInterface.getInstance().getCurrentOrgId(), callback);
    }

    private static void updateOrgId(IConfSession session, String orgId, DDCallback callback) {
        ControlService control = session == null ? null : session.getAPI(ControlService.class);
        if (control == null) {
            if (callback != null) {
                callback.onFail(ErrorInfo2.of("no conference control"));
            }
            return;
        }
        control.updateConfExtensionNoAuth("orgId", orgId, callback);
    }
}

/*
 * Callback for the agreeInvitePermission request sent when a pending speaker request finishes. It
 * only logs the outcome, using the error's message, or the text null when the error is absent.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

final class AgreePermissionCallback implements DDCallback {

    final SpeakerPermissionManager manager;

    AgreePermissionCallback(SpeakerPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        DDLog.d(SpeakerPermissionManager.TAG, "agreeInvitePermission success");
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        DDLog.d(SpeakerPermissionManager.TAG, "agreeInvitePermission failed:" + (errorInfo2 != null ? errorInfo2.message : "null"));
    }
}

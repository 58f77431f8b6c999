/*
 * Completes a request started by ApplySpeakRunnable. Both outcomes first clear the manager's
 * requesting flag. Success logs and shows the unmute toast; failure logs the error message, or
 * null, and passes the error to onRequestFailed.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

final class RequestPermissionCallback implements DDCallback {
    final ApplySpeakRunnable runnable;

    RequestPermissionCallback(ApplySpeakRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Object o) {
        runnable.manager.requesting.set(false);
        DDLog.d(SpeakerPermissionManager.TAG, "requestPermission success");
        SpeakerPermissionManager.showUnmuteToast();
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        runnable.manager.requesting.set(false);
        DDLog.d(SpeakerPermissionManager.TAG, StringUtils.concat(new String[]{"requestPermission failed:", errorInfo2 != null ? errorInfo2.message : "null"}));
        SpeakerPermissionManager.onRequestFailed(runnable.manager, errorInfo2);
    }
}

/*
 * Completes a cancel request started by CancelApplySpeakRunnable. Both outcomes first clear the
 * manager's requesting flag. Success logs and shows the cancel tip; failure logs the error
 * message, or null, and hands the error to onRequestFailed for a toast or dialog.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

final class CancelPermissionCallback implements DDCallback {

    final CancelApplySpeakRunnable runnable;

    CancelPermissionCallback(CancelApplySpeakRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Object o) {
        runnable.manager.requesting.set(false);
        DDLog.d(SpeakerPermissionManager.TAG, "cancelRequestPermission success");
        SpeakerPermissionManager.showCancelApplyTip();
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        runnable.manager.requesting.set(false);
        DDLog.d(SpeakerPermissionManager.TAG, StringUtils.concat(new String[]{"cancelRequestPermission failed:", errorInfo2 != null ? errorInfo2.message : "null"}));
        SpeakerPermissionManager.onRequestFailed(runnable.manager, errorInfo2);
    }
}

/*
 * Posted when the exclusive-build Prepare node fails; it shows the failure reason in an error
 * dialog on the activity that the callback holds.
 */
package com.alibaba.android.user.login;

/** The exclusive-build Prepare node failed: its reason is shown. */
final class ExclusivePrepareFailureTask implements Runnable {
    final ExclusivePrepareCallback callback;
    final String reason;

    ExclusivePrepareFailureTask(ExclusivePrepareCallback callback, String reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // A finishing activity cannot show a dialog, so the reason is dropped in that case.
        if (!callback.activity.isFinishing()) {
            NewUserLoginActivity.showErrorDialog(callback.activity, reason);
        }
    }
}

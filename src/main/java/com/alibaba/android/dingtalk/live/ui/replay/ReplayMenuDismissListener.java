/*
 * Hands the dismissal of whatever dialog it is set on to ReplayActivity.clearDialogShowing, for
 * the activity it was built with; the dialog passed in is not read.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.DialogInterface;

/** The function menu closed: sensor rotation works again. */
final class ReplayMenuDismissListener implements DialogInterface.OnDismissListener {
    final ReplayActivity activity;

    ReplayMenuDismissListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ReplayActivity.clearDialogShowing(this.activity);
    }
}

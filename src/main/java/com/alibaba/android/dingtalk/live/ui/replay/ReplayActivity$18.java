package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.DialogInterface;

/** The function menu closed: sensor rotation works again. */
final class ReplayActivity$18 implements DialogInterface.OnDismissListener {
    final ReplayActivity this$0;

    ReplayActivity$18(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ReplayActivity.access$15900(this.this$0);
    }
}

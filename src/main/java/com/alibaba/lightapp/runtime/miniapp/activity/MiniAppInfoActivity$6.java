package com.alibaba.lightapp.runtime.miniapp.activity;

import android.view.View;

final class MiniAppInfoActivity$6 implements Runnable {
    final MiniAppInfoActivity activity;

    MiniAppInfoActivity$6(MiniAppInfoActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // The share button takes taps again and the loading dialog goes.
        activity.shareButton.setClickable(true);
        activity.progressDialog.dismiss();
    }
}

package com.alibaba.lightapp.runtime.miniapp.activity;

final class MiniAppInfoActivity$3$2 implements Runnable {
    final MiniAppInfoActivity$3 callback;

    MiniAppInfoActivity$3$2(MiniAppInfoActivity$3 callback) {
        this.callback = callback;
    }

    public final void run() {
        // The info could not be loaded: the dialog goes and the retry button shows.
        callback.activity.progressDialog.dismiss();
        callback.activity.retryButton.setVisibility(0);
    }
}

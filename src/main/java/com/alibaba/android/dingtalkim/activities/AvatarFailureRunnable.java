package com.alibaba.android.dingtalkim.activities;

import android.view.View;

/** The avatar could not be loaded: its frame is hidden. */
final class AvatarFailureRunnable implements Runnable {
    private final AvatarLoadCallback callback;

    AvatarFailureRunnable(AvatarLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.getParentLayout().setVisibility(View.GONE);
    }
}

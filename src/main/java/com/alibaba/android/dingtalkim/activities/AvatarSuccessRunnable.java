package com.alibaba.android.dingtalkim.activities;

import android.view.View;
import android.widget.FrameLayout;

/** Puts the loaded avatar view into its frame and shows it, unless the chat is gone. */
final class AvatarSuccessRunnable implements Runnable {
    private final AvatarLoadCallback callback;
    private final View avatarView;

    AvatarSuccessRunnable(AvatarLoadCallback callback, View avatarView) {
        this.callback = callback;
        this.avatarView = avatarView;
    }

    @Override
    public void run() {
        if (callback.getActivity().isDestroyed() || avatarView == null) {
            return;
        }
        FrameLayout parent = callback.getParentLayout();
        parent.removeAllViews();
        parent.addView(avatarView);
        parent.setVisibility(View.VISIBLE);
    }
}

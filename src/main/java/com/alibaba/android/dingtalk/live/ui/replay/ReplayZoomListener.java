/*
 * Mirrors the gesture controller's transform state into the activity as a flag plus the reset
 * button's visibility, and both callbacks always change the two together so they agree.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.View;

import com.alibaba.android.dingtalk.live.ui.gesture.MediaPlayGestureController;

/** A zoomed video shows the reset button; once put back, the button goes. */
final class ReplayZoomListener implements MediaPlayGestureController.ITransformListener {
    final ReplayActivity activity;

    ReplayZoomListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTransform() {
        this.activity.resetGestureVisible = true;
        this.activity.resetGestureButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReset() {
        this.activity.resetGestureVisible = false;
        // GONE rather than INVISIBLE, so the button takes no room in the layout once the video is
        // back.
        this.activity.resetGestureButton.setVisibility(View.GONE);
    }
}

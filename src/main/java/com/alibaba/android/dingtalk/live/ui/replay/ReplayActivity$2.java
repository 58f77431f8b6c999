package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.View;

import com.alibaba.android.dingtalk.live.ui.gesture.MediaPlayGestureController;

/** A zoomed video shows the reset button; once put back, the button goes. */
final class ReplayActivity$2 implements MediaPlayGestureController.ITransformListener {
    final ReplayActivity this$0;

    ReplayActivity$2(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onTransform() {
        this.this$0.resetGestureVisible = true;
        this.this$0.resetGestureButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReset() {
        this.this$0.resetGestureVisible = false;
        this.this$0.resetGestureButton.setVisibility(View.GONE);
    }
}

package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.ui.gesture.GestureFrameLayout;

/** A double tap pauses a playing replay and plays a paused one; not while casting. */
final class ReplayActivity$31 implements GestureFrameLayout.IDoubleTapListener {
    final ReplayActivity this$0;

    ReplayActivity$31(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onDoubleTap() {
        if (this.this$0.isProjecting()) {
            return;
        }
        if (ReplayActivity.access$19800()) {
            ReplayActivity.pauseReplay();
        } else {
            this.this$0.startPlay();
        }
    }
}

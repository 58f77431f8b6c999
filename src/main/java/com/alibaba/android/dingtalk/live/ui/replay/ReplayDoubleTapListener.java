package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.ui.gesture.GestureFrameLayout;

/** A double tap pauses a playing replay and plays a paused one; not while casting. */
final class ReplayDoubleTapListener implements GestureFrameLayout.IDoubleTapListener {
    final ReplayActivity activity;

    ReplayDoubleTapListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDoubleTap() {
        if (this.activity.isProjecting()) {
            return;
        }
        if (ReplayActivity.isReplayPlaying()) {
            ReplayActivity.pauseReplay();
        } else {
            this.activity.startPlay();
        }
    }
}

package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.ui.projection.controller.ProjectionViewController;

/** While the replay is cast to a device it pauses here; once casting ends it plays here again. */
final class ReplayProjectionCallback implements ProjectionViewController.ProjectionCallback {
    final ReplayActivity activity;

    ReplayProjectionCallback(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProjectionStart() {
        ReplayActivity.pauseReplay();
    }

    @Override
    public final void onProjectionStop() {
        this.activity.startPlay();
    }
}

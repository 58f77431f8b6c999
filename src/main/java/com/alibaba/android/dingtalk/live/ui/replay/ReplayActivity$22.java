package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.ui.projection.controller.ProjectionViewController;

/** While the replay is cast to a device it pauses here; once casting ends it plays here again. */
final class ReplayActivity$22 implements ProjectionViewController.ProjectionCallback {
    final ReplayActivity this$0;

    ReplayActivity$22(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onProjectionStart() {
        ReplayActivity.pauseReplay();
    }

    @Override
    public final void onProjectionStop() {
        this.this$0.startPlay();
    }
}

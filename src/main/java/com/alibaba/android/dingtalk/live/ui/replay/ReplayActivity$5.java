package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.business.PraiseManager;

import unnamed.TrackingHelper;

/** Each thumb-up of the replay is tracked. */
final class ReplayActivity$5 implements PraiseManager.OnPraiseListener {
    final ReplayActivity this$0;

    ReplayActivity$5(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onPraise(long count) {
        TrackingHelper.track("Praise", "count", String.valueOf(count));
    }
}

package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.avbase.plugin.title.TitleWidget;

/** The title bar's back button goes back; a tap on the anchor opens the anchor's link. */
final class ReplayActivity$30 implements TitleWidget.ICallback {
    final ReplayActivity this$0;

    ReplayActivity$30(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }

    @Override
    public final void onAnchorClick() {
        ReplayActivity.access$19700(this.this$0);
    }
}

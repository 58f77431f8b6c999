package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.avbase.plugin.title.TitleWidget;

/** The title bar's back button goes back; a tap on the anchor opens the anchor's link. */
final class ReplayTitleCallback implements TitleWidget.ICallback {
    final ReplayActivity activity;

    ReplayTitleCallback(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackClick() {
        this.activity.onBackPressed();
    }

    @Override
    public final void onAnchorClick() {
        ReplayActivity.openAnchorLink(this.activity);
    }
}

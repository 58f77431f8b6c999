package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.View;

import com.alibaba.android.avbase.widget.menu.FunctionMenuDialog;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;

import unnamed.ConversationUtils2;
import unnamed.LiveGrayUtils;
import unnamed.LiveResources;
import unnamed.ToastUtils2;
import unnamed.TrackingHelper;

final class ReplayActivity$17 implements FunctionMenuDialog.IMenuItemListener {
    final ReplayActivity this$0;

    ReplayActivity$17(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onMenuItemClick(View view, int itemId) {
        switch (itemId) {
            case 1:
                // This item passes its tracking key as an argument instead of calling
                // TrackingHelper here.
                ReplayActivity.access$15600(this.this$0, "More-Barrage-Switch");
                break;
            case 2:
                TrackingHelper.track("More-Small-Window");
                this.this$0.onFloatWindowClick();
                break;
            case 3:
                TrackingHelper.track("More-Share");
                // A sharePermission of 0 forbids sharing. A value of 1 passes true as the flag,
                // and any other nonzero value shares with false.
                if (this.this$0.publicType != 0) {
                    ConversationUtils2.share(this.this$0, this.this$0.publicLandingUrl, this.this$0.title, this.this$0.coverUrl, this.this$0.publicType == 1, true);
                    break;
                } else {
                    ToastUtils2.show(LiveResources.StringResources.dt_lv_live_setting_share_no_permission);
                    return;
                }
            case 4:
                TrackingHelper.track("More-Screenshot");
                // Screenshots are refused while projecting.
                if (!this.this$0.isProjecting()) {
                    // The snapshot helper is created on first use and reused after that.
                    if (this.this$0.snapshotHelper == null) {
                        this.this$0.snapshotHelper = VideoKitInterface.getInstance().createSnapshotHelper();
                    }
                    ConversationUtils2.takeSnapshot(this.this$0, this.this$0.player, this.this$0.snapshotHelper);
                    break;
                } else {
                    ToastUtils2.show(LiveResources.StringResources.dt_live_snapshot_disable_projection);
                    return;
                }
            case 5:
                TrackingHelper.track("More-CastScreen");
                ReplayActivity.access$20400(this.this$0);
                ReplayActivity.access$20500(this.this$0);
                break;
            case 6:
                TrackingHelper.track("More-Backgroud-Play");
                if (!this.this$0.isProjecting()) {
                    ReplayActivity.handleAllowBackgroundPlay();
                    break;
                } else {
                    ToastUtils2.show(LiveResources.StringResources.dt_live_bg_play_disable_projection);
                    return;
                }
            case 7:
                TrackingHelper.track("More-VideoToText");
                ReplayActivity.access$20600(this.this$0);
                break;
            case 8:
                ReplayActivity.access$20800(this.this$0);
                break;
            case 9:
                ReplayActivity.access$20900(this.this$0);
                break;
            case 10:
                ReplayActivity.access$20200(this.this$0);
                break;
        }
        // Runs after every handled item, but not after the early returns in the share, screenshot
        // and background-play refusals.
        if (LiveGrayUtils.isFeedbackV2Enabled()) {
            ReplayActivity.access$21000(this.this$0);
        }
    }
}

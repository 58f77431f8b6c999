/*
 * Dispatches taps in the replay's more-menu to ReplayActivity actions by item id, logging a
 * tracking event first for most of them. Ids 1 to 10 each map to one action. Share, screenshot and
 * background play are refused with a toast under a condition, and those refusals return early.
 * After any action that does not return, the more-menu red dot is hidden when feedback v2 is
 * enabled.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.View;

import com.alibaba.android.avbase.widget.menu.FunctionMenuDialog;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;

import unnamed.ConversationUtils2;
import unnamed.LiveGrayUtils;
import unnamed.LiveResources;
import unnamed.ToastUtils;
import unnamed.TrackingHelper;

final class ReplayMenuItemListener implements FunctionMenuDialog.IMenuItemListener {
    final ReplayActivity activity;

    ReplayMenuItemListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuItemClick(View view, int itemId) {
        // Unknown ids match no case and go straight to the red-dot step below.
        switch (itemId) {
            case 1:
                ReplayActivity.toggleBarrage(this.activity, "More-Barrage-Switch");
                break;
            case 2:
                TrackingHelper.track("More-Small-Window");
                this.activity.onFloatWindowClick();
                break;
            case 3:
                TrackingHelper.track("More-Share");
                // A publicType of 0 blocks sharing. Any other value shares the landing URL, title
                // and cover, and the first boolean argument is true only when publicType is 1.
                if (this.activity.publicType != 0) {
                    ConversationUtils2.share(this.activity, this.activity.publicLandingUrl, this.activity.title, this.activity.coverUrl, this.activity.publicType == 1, true);
                    break;
                } else {
                    ToastUtils.show(LiveResources.StringResources.dt_lv_live_setting_share_no_permission);
                    // Returning here skips the red-dot step, so a refused action does not clear
                    // the red dot.
                    return;
                }
            case 4:
                TrackingHelper.track("More-Screenshot");
                if (!this.activity.isProjecting()) {
                    // The snapshot helper is created on the first screenshot and kept on the
                    // activity for later ones.
                    if (this.activity.snapshotHelper == null) {
                        this.activity.snapshotHelper = VideoKitInterface.getInstance().createSnapshotHelper();
                    }
                    ConversationUtils2.takeSnapshot(this.activity, this.activity.player, this.activity.snapshotHelper);
                    break;
                } else {
                    ToastUtils.show(LiveResources.StringResources.dt_live_snapshot_disable_projection);
                    return;
                }
            case 5:
                TrackingHelper.track("More-CastScreen");
                ReplayActivity.ensureProjectionController(this.activity);
                ReplayActivity.stopProjectionIfNotAllowed(this.activity);
                break;
            case 6:
                TrackingHelper.track("More-Backgroud-Play");
                if (!this.activity.isProjecting()) {
                    ReplayActivity.handleAllowBackgroundPlay();
                    break;
                } else {
                    ToastUtils.show(LiveResources.StringResources.dt_live_bg_play_disable_projection);
                    return;
                }
            case 7:
                TrackingHelper.track("More-VideoToText");
                ReplayActivity.openFlashMinutes(this.activity);
                break;
            case 8:
                ReplayActivity.toggleFillScreen(this.activity);
                break;
            case 9:
                ReplayActivity.openFeedback(this.activity);
                break;
            case 10:
                ReplayActivity.openQuickNote(this.activity);
                break;
        }
        // This also runs for unknown ids and for every case that ends in break.
        if (LiveGrayUtils.isFeedbackV2Enabled()) {
            ReplayActivity.hideMoreRedDot(this.activity);
        }
    }
}

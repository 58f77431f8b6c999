/*
 * Turns playback gestures on ReplayActivity into on-screen feedback. Brightness, volume and seek
 * changes show the activity's shared overlay, uiVisibilityController, in the matching mode. A long
 * press switches to double-speed playback and back. Before the overlay is used, the hint view at
 * the top of the screen is built lazily once. The activity's hideControlsTask is the shared
 * runnable that hides the overlay after a delay.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.live.ui.gesture.MediaPlayGestureController;
import com.alibaba.android.dingtalk.live.widget.RecordRateFrame;

import unnamed.BrightnessVolumeHelper;
import unnamed.LiveResourceIds;
import unnamed.MainThreadHandler;
import unnamed.ProgressIndicatorView;
import unnamed.ProgressOverlay;
import unnamed.ResourceUtils;
import unnamed.TrackingHelper;

final class ReplayGestureAdjustListener implements MediaPlayGestureController.IAdjustListener {
    final ReplayActivity activity;

    ReplayGestureAdjustListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void updateBrightness(int percent) {
        ensureOverlayView();
        BrightnessVolumeHelper.showBrightness(this.activity.uiVisibilityController, percent, this.activity.hideControlsTask);
    }

    @Override
    public final void updateVolume(int percent) {
        ensureOverlayView();
        BrightnessVolumeHelper.showVolume(this.activity.uiVisibilityController, percent, this.activity.hideControlsTask);
    }

    @Override
    public final void updateVideoProgress(long currentTimeMs, long durationMs) {
        ensureOverlayView();
        ProgressOverlay progressOverlay = this.activity.uiVisibilityController;
        Runnable runnable = this.activity.hideControlsTask;
        progressOverlay.setMode(2);
        progressOverlay.duration = durationMs;
        progressOverlay.progressIndicator.setProgress(Long.valueOf(currentTimeMs));
        progressOverlay.setVisible(true);
        // Removing the pending hide before posting it again restarts the 3000 ms countdown on
        // every seek update. The overlay therefore stays visible for as long as seeking continues.
        MainThreadHandler.getHandler().removeCallbacks(runnable);
        MainThreadHandler.getHandler().postDelayed(runnable, 3000);
    }

    @Override
    public final void longPress(boolean start) {
        boolean fastRate;
        // Double speed applies only when a player exists, it is playing and the press is starting.
        // For example, start=true while paused gives fastRate=false, so the rate held by
        // ReplayManager is reapplied instead.
        boolean playing = true;
        if (this.activity.player == null || !this.activity.player.isPlaying()) {
            playing = false;
        }
        if (!playing || !start) {
            fastRate = false;
        } else {
            fastRate = true;
        }
        if (fastRate) {
            TrackingHelper.track("LongPressToSpeed");
            ensureOverlayView();
        }
        ReplayActivity.applySpeed(this.activity, fastRate ? RecordRateFrame.Rate.rate_2_0 : ReplayManager.InstanceHolder.getInstance().rate);
        ProgressOverlay progressOverlay = this.activity.uiVisibilityController;
        Runnable runnable = this.activity.hideControlsTask;
        progressOverlay.setMode(3);
        String hintText = ResourceUtils.getString(LiveResourceIds.Strings.dt_live_double_speed_playing);
        progressOverlay.hintView.setText(hintText);
        // The overlay is visible only while double speed is on and is hidden on release. The
        // pending auto-hide is cancelled in both cases, so the hint is not closed while the press
        // is still held.
        progressOverlay.setVisible(fastRate);
        MainThreadHandler.getHandler().removeCallbacks(runnable);
    }

    /**
     * The view is attached to keyboardLayout and tied to uiVisibilityController. Its top margin
     * comes from getTopHintMargin only when the view is first created, so a later change to that
     * margin does not move it.
     */
    private void ensureOverlayView() {
        // Built once and reused.
        if (this.activity.statusBarHolder == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // centered horizontally, aligned to the parent's top
            params.addRule(14);
            params.addRule(10);
            params.topMargin = this.activity.getTopHintMargin();
            this.activity.statusBarHolder = new ProgressIndicatorView(this.activity.keyboardLayout, params, this.activity.uiVisibilityController);
        }
    }
}

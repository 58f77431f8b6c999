/*
 * Turns seek bar progress into a player position by scaling the player's duration; the position is
 * shown as text while dragging and passed to seekTo on release.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.widget.SeekBar;

import unnamed.ActivityProvider;
import unnamed.TrackingHelper;

/**
 * Dragging the seek bar shows the position it points at (progress is thousandths of the video);
 * letting go seeks there.
 */
final class ReplaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReplayActivity activity;

    ReplaySeekBarListener(ReplayActivity activity) {
        this.activity = activity;
    }

    /**
     * Scales the duration by progress/1000 in long arithmetic so the product cannot overflow an
     * int: a duration of 600000 at progress 250 gives 150000, and no player gives 0.
     */
    private int positionOf(int progress) {
        return this.activity.player == null ? 0 : (int) ((long) this.activity.player.getDuration() * progress / 1000L);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the text, so progress set by code leaves the shown position
        // alone.
        if (fromUser) {
            this.activity.currentPositionText.setText(ActivityProvider.formatTime(positionOf(progress)));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.player == null) {
            return;
        }
        TrackingHelper.track("Seek");
        this.activity.currentPosition = positionOf(seekBar.getProgress());
        this.activity.player.seekTo(this.activity.currentPosition);
    }
}

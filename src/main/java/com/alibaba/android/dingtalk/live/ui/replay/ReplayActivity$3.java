package com.alibaba.android.dingtalk.live.ui.replay;

import android.widget.SeekBar;

import unnamed.ActivityProvider;
import unnamed.TrackingHelper;

/**
 * Dragging the seek bar shows the position it points at (progress is thousandths of the video);
 * letting go seeks there.
 */
final class ReplayActivity$3 implements SeekBar.OnSeekBarChangeListener {
    final ReplayActivity this$0;

    ReplayActivity$3(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    private int positionOf(int progress) {
        return this.this$0.player == null ? 0 : (int) ((long) this.this$0.player.getDuration() * progress / 1000L);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.this$0.currentPositionText.setText(ActivityProvider.formatTime(positionOf(progress)));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.this$0.player == null) {
            return;
        }
        TrackingHelper.track("Seek");
        this.this$0.currentPosition = positionOf(seekBar.getProgress());
        this.this$0.player.seekTo(this.this$0.currentPosition);
    }
}

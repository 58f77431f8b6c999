package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayLifecycleListener;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

import unnamed.ActivityProvider;
import unnamed.LiveLogger;
import unnamed.R;

/**
 * The replay's player: once prepared the length shows, the loading view goes and the background
 * takes the video's colour; the play button follows start and pause; at the end the replay is
 * marked finished and the controls go back to the start.
 */
final class ReplayActivity$15 implements IMediaPlayLifecycleListener {
    final ReplayActivity this$0;

    ReplayActivity$15(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onMediaPrepared(IMediaPlayer player) {
        if (this.this$0.player != null) {
            this.this$0.totalTimeText.setText(ActivityProvider.formatTime(this.this$0.player.getDuration()));
        }
        this.this$0.uiHandler.sendEmptyMessage(1991);
        this.this$0.uiHandler.sendEmptyMessage(1994);
    }

    @Override
    public final void onMediaStart(IMediaPlayer player) {
        this.this$0.replayEnded = false;
        this.this$0.playPauseButton.setImageResource(R.drawable.avsdk_video_btn_pause);
    }

    @Override
    public final void onMediaPause(IMediaPlayer player) {
        this.this$0.playPauseButton.setImageResource(R.drawable.avsdk_video_btn_start);
    }

    @Override
    public final void onMediaComplete(IMediaPlayer player) {
        ReplayActivity.access$13200(this.this$0);
        this.this$0.resetPlaybackUi();
    }

    @Override
    public final void onMediaError(IMediaPlayer player, int what, int extra) {
        LiveLogger.log("ReplayActivity-onMediaError what = ", what, "; extra = ", extra);
        this.this$0.uiHandler.sendEmptyMessage(1991);
        this.this$0.playPauseButton.setImageResource(R.drawable.avsdk_video_btn_start);
    }
}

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
final class ReplayMediaLifecycleListener implements IMediaPlayLifecycleListener {
    final ReplayActivity activity;

    ReplayMediaLifecycleListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaPrepared(IMediaPlayer player) {
        if (this.activity.player != null) {
            this.activity.totalTimeText.setText(ActivityProvider.formatTime(this.activity.player.getDuration()));
        }
        this.activity.uiHandler.sendEmptyMessage(1991);
        this.activity.uiHandler.sendEmptyMessage(1994);
    }

    @Override
    public final void onMediaStart(IMediaPlayer player) {
        this.activity.replayEnded = false;
        this.activity.playPauseButton.setImageResource(R.drawable.avsdk_video_btn_pause);
    }

    @Override
    public final void onMediaPause(IMediaPlayer player) {
        this.activity.playPauseButton.setImageResource(R.drawable.avsdk_video_btn_start);
    }

    @Override
    public final void onMediaComplete(IMediaPlayer player) {
        ReplayActivity.markReplayEnded(this.activity);
        this.activity.resetPlaybackUi();
    }

    @Override
    public final void onMediaError(IMediaPlayer player, int what, int extra) {
        LiveLogger.log("ReplayActivity-onMediaError what = ", what, "; extra = ", extra);
        this.activity.uiHandler.sendEmptyMessage(1991);
        this.activity.playPauseButton.setImageResource(R.drawable.avsdk_video_btn_start);
    }
}

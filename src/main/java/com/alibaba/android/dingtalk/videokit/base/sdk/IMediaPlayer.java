package com.alibaba.android.dingtalk.videokit.base.sdk;

/** A media player as its listeners see it. */
public interface IMediaPlayer {
    int STATE_IDLE = 0;
    int STATE_PREPARED = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_COMPLETED = 4;

    int getCurrentState();

    int getCurrentPosition();

    int getDuration();
}

package com.alibaba.android.dingtalk.videokit.base.sdk;

/** Told of the steps of a player's life: prepared, started, paused, completed, failed. */
public interface IMediaPlayLifecycleListener {

    void onMediaPrepared(IMediaPlayer player);

    void onMediaStart(IMediaPlayer player);

    void onMediaPause(IMediaPlayer player);

    void onMediaComplete(IMediaPlayer player);

    void onMediaError(IMediaPlayer player, int what, int extra);
}

package com.alibaba.android.dingtalk.videokit.base;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayLifecycleListener;
import com.alibaba.android.dingtalk.videokit.base.sdk.MediaAspectRatio;

import unnamed.LiveCodecConfig;

/**
 * A player instance of the video kit: it plays the video at a path in its view. States follow
 * {@link com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer}: 0 idle, 1 prepared,
 * 2 playing, 3 paused, 4 completed.
 */
public interface IVideoKit {

    void initConfig(LiveCodecConfig config);

    ViewGroup getView();

    /** The view the frames are drawn on, inside {@link #getView()}. */
    View getMediaRenderView();

    void setVideoPath(String path);

    /** The path set last; null before one. */
    String getVideoPath();

    /** The address to fetch the video from instead of resolving the path's host. */
    void setCdnIP(String ip);

    void setPropertyLong(int key, long value);

    void setPropertyFloat(int key, float value);

    void setMediaAspectRatio(MediaAspectRatio ratio);

    void enableWaterMask(boolean enable);

    /** Prepares the player for the path set. */
    void setup();

    void start();

    void pause();

    void seekTo(int positionMs);

    boolean isPlaying();

    int getCurrentState();

    int getCurrentPosition();

    int getDuration();

    void registerMediaLifecycleListener(IMediaPlayLifecycleListener listener);

    void unregisterMediaLifecycleListener(IMediaPlayLifecycleListener listener);

    /** Stops playing and lets go of the video. */
    void release();

    void destroy();
}

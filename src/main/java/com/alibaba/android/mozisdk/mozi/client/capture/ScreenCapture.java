package com.alibaba.android.mozisdk.mozi.client.capture;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.mozisdk.conf.config.VideoResolution;
import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;

import org.webrtc.mozi.ScreenCapturerAndroid;
import org.webrtc.mozi.VideoCapturer;

/**
 * The session's "screen-cast" capturer: the engine's screen capturer, the size it captures at and
 * the MediaProjection consent of the latest cast.
 */
public class ScreenCapture implements MoziCapturer {
    public static final VideoResolution DEFAULT_RESOLUTION = new VideoResolution(1280, 720);

    /** The consent of the latest cast, kept for the screencast service. */
    public static Intent projectionIntent;

    public VideoCapturer videoCapturer;
    public VideoResolution resolution;

    /** The context is the app's; the engine's capturer needs none of its own. */
    public ScreenCapture(Context context) {
    }

    /** Gets the engine's capturer ready; the size stays as set, or unset for the default. */
    public void prepare() {
        if (videoCapturer == null) {
            videoCapturer = new ScreenCapturerAndroid();
        }
    }

    /** The screencast service publishes the cast as its own stream, so this capturer holds none. */
    @Override
    public MoziLocalStream getLocalStream() {
        return null;
    }

    @Override
    public String getVideoType() {
        return "screen-cast";
    }
}

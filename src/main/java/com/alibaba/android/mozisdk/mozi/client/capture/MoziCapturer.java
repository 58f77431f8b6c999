package com.alibaba.android.mozisdk.mozi.client.capture;

import com.alibaba.android.mozisdk.mozi.client.MoziLocalStream;

/**
 * A local capturer of the session (camera, screen cast) and the local stream it feeds.
 */
public interface MoziCapturer {
    /** The local stream fed by this capturer, or null before it is published. */
    MoziLocalStream getLocalStream();

    /** The video type the session keeps it under. */
    default String getVideoType() {
        return "camera";
    }
}

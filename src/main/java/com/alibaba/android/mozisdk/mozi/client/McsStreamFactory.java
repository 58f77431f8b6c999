package com.alibaba.android.mozisdk.mozi.client;

import org.webrtc.mozi.MediaConstraints;
import org.webrtc.mozi.VideoCapturer;

/**
 * Creates the MCS client's local streams.
 */
public interface McsStreamFactory {
    /** A new local stream of the capturer's video; the audio constraints may be null. */
    MoziLocalStream createLocalStream(VideoCapturer videoCapturer, MediaConstraints audioConstraints);
}

package com.alibaba.android.mozisdk.conf;

/**
 * Takes the video frames of a stream.
 */
public interface VideoFrameListener {
    void onFrame(Frame frame);
}

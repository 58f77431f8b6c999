package com.alibaba.android.mozisdk.mozi.client.render.frame;

import java.util.List;

import unnamed.TrackedVideoFrame;

/**
 * The frames of one draw pass of a frame-bundle view, one a stream, handed to its render at once.
 */
public final class McsVideoFrameBundle {
    public final List<TrackedVideoFrame> frames;

    public McsVideoFrameBundle(List<TrackedVideoFrame> frames) {
        this.frames = frames;
    }

    /** Gives back the bundle's reference to each of its frames. */
    public void release() {
        if (frames != null) {
            for (TrackedVideoFrame frame : frames) {
                frame.release();
            }
        }
    }
}

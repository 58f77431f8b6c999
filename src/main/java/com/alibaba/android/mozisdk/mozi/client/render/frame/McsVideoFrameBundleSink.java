package com.alibaba.android.mozisdk.mozi.client.render.frame;

/**
 * Receives the frame bundles of a frame-bundle view to draw.
 */
public interface McsVideoFrameBundleSink {
    /** Several passes in a row had no frame. */
    void onMcsFrameEmpty();

    void onMcsFrameBundle(McsVideoFrameBundle bundle);
}

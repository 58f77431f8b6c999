package com.alibaba.android.mozisdk.mozi.client.render.frame;

import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.IFrameDrawerProvider;

import unnamed.TrackedVideoFrame;

/**
 * Receives decoded frames of one stream to draw.
 */
public interface McsVideoFrameSink {
    void onRenderFrame(TrackedVideoFrame frame, IFrameDrawerProvider drawerProvider);
}

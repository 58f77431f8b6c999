package com.alibaba.android.mozisdk.mozi.client.render.frame.drawer;

import android.graphics.Matrix;

import unnamed.TrackedVideoFrame;

/**
 * Draws a frame into a viewport in a custom way (effects, overlays).
 */
public interface IFrameDrawer {
    void drawFrame(TrackedVideoFrame frame, FrameGlDrawer glDrawer, Matrix drawMatrix, int viewportX, int viewportY,
                   int viewportWidth, int viewportHeight, boolean toLimit);

    void release();
}

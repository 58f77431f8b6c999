package com.alibaba.android.mozisdk.mozi.client.render.frame.drawer;

/**
 * Supplies the GL drawer and the per-stream frame drawers of a render.
 */
public interface IFrameDrawerProvider {
    FrameGlDrawer getFrameGlDrawer();

    /** The drawer registered for the stream key, or null for the plain one. */
    IFrameDrawer getFrameDrawer(String key);
}

package com.alibaba.android.mozisdk.conf;

/**
 * Holds the render listener type shared by conference renders ({@link IConfRender}) and engine
 * renders ({@link com.alibaba.android.mozisdk.mozi.client.render.RtcRender}), so one listener
 * can be handed from one to the other.
 */
public interface RenderListenerHost {

    interface RenderListener {
        default void onRenderStateChange(RenderState state) {
        }

        default void onRenderSizeChange(int width, int height) {
        }

        default void onRenderRegionChange(int width, int height) {
        }
    }
}

// Stand-in for the media engine's EGL renderer of a frame-bundle view (a GL renderer): it keeps its
// listener and options, makes no EGL context and draws nothing.
package com.alibaba.android.mozisdk.mozi.client.render.frame;

import org.webrtc.mozi.RendererCommon;

import unnamed.RenderOptions;

public class BundleEglRenderer {
    public RendererCommon.RendererEvents renderListener;
    private RenderOptions renderOptions = RenderOptions.DEFAULT;

    public void setRenderOptions(RenderOptions options) {
        if (options != null) {
            this.renderOptions = options;
        }
    }

    public void release2() {
        renderListener = null;
    }
}

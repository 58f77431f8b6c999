// Stand-in for the media engine's frame-bundle render on a SurfaceView (a GL renderer): the view
// holds its EGL renderer and pool and draws nothing.
package com.alibaba.android.mozisdk.mozi.client.render.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;

import owt.conference.egl.EglPool;

public class FrameBundleSurfaceViewRender extends SurfaceView implements IFrameRender {
    private final BundleEglRenderer eglRenderer = new BundleEglRenderer();
    private EglPool eglPool;

    public FrameBundleSurfaceViewRender(Context context) {
        super(context);
    }

    public BundleEglRenderer getEglRenderer() {
        return eglRenderer;
    }

    public void setEglPool(EglPool eglPool) {
        this.eglPool = eglPool;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setFrameRoundRadius(float radius) {
    }

    @Override
    public void setFrameBackground(Drawable background) {
    }
}

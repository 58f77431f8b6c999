// Stand-in for the media engine's frame-bundle render on a SurfaceView (a GL renderer): the view
// hands its surface's life to its EGL renderer (the app's FrameBundleEglRender), which draws on the
// engine's stand-in EGL and so draws nothing.
package com.alibaba.android.mozisdk.mozi.client.render.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;

import owt.conference.egl.EglPool;

import unnamed.FrameBundleEglRender;

public class FrameBundleSurfaceViewRender extends SurfaceView implements IFrameRender {
    private final FrameBundleEglRender.SurfaceHolderEglRender eglRenderer = new FrameBundleEglRender.SurfaceHolderEglRender("[SurfaceView] ");

    public FrameBundleSurfaceViewRender(Context context) {
        super(context);
        getHolder().addCallback(eglRenderer);
    }

    public FrameBundleEglRender.SurfaceHolderEglRender getEglRenderer() {
        return eglRenderer;
    }

    public void setEglPool(EglPool eglPool) {
        eglRenderer.setEglPool(eglPool);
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

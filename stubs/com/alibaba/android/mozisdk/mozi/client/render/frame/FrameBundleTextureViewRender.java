// Stand-in for the media engine's frame-bundle render on a TextureView (a GL renderer): the view
// hands its surface's life to its EGL renderer (the app's FrameBundleEglRender), which draws on the
// engine's stand-in EGL and so draws nothing.
package com.alibaba.android.mozisdk.mozi.client.render.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.TextureView;
import android.view.View;

import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;

import owt.conference.egl.EglPool;

import unnamed.FrameBundleEglRender;

public class FrameBundleTextureViewRender extends TextureView implements IFrameRender {
    private final FrameBundleEglRender.TextureViewEglRender eglRenderer = new FrameBundleEglRender.TextureViewEglRender("[TextureView] ");

    public FrameBundleTextureViewRender(Context context) {
        super(context);
        setSurfaceTextureListener(eglRenderer);
    }

    public FrameBundleEglRender.TextureViewEglRender getEglRenderer() {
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

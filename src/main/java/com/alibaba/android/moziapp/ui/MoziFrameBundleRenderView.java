package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameBundleRender;

import org.webrtc.mozi.EglBase;

import unnamed.FrameBundleEglRender;

/**
 * Hosts one render that draws the frames of all grid tiles together. The page sets the EGL
 * context, the frame dispatcher and the render; the view releases the render when the page is
 * destroyed.
 */
public class MoziFrameBundleRenderView extends McsVideoFrameBundleRender {

    private static final String TAG = "MoziFrameBundleRenderView";

    public EglBase.Context eglContext;
    public McsClientInterface.FrameDispatcher frameDispatcher;
    public boolean activateWhenUse;
    public IFrameRender render;
    /** The render's EGL renderer, released when the page is destroyed. */
    public FrameBundleEglRender eglRenderer;

    private LifecycleOwner lifecycleOwner;
    private boolean renderStarted;
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                releaseRender();
                source.getLifecycle().removeObserver(this);
            }
        }
    };

    public MoziFrameBundleRenderView(Context context) {
        super(context);
    }

    public MoziFrameBundleRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /** Once shown, the render starts on the shared EGL context, unless it is to wait until used. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (eglRenderer != null && !activateWhenUse && !renderStarted) {
            renderStarted = true;
            eglRenderer.init(eglContext, null, null);
        }
    }

    public void setRenderBgColor(int color) {
        setBackgroundColor(color);
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    private void releaseRender() {
        if (eglRenderer != null) {
            eglRenderer.release2();
        }
        removeAllViews();
        render = null;
        eglRenderer = null;
        renderStarted = false;
    }
}

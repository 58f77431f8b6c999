package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;

import org.webrtc.mozi.EglBase;

/**
 * Hosts one render that draws the frames of all grid tiles together. The page sets the EGL
 * context, the frame dispatcher and the render; the view releases the render when the page is
 * destroyed.
 */
public class MoziFrameBundleRenderView extends FrameLayout {

    private static final String TAG = "MoziFrameBundleRenderView";

    public EglBase.Context eglContext;
    public McsClientInterface.FrameDispatcher frameDispatcher;
    public boolean activateWhenUse;
    public IFrameRender render;
    /**
     * The render's EGL renderer (an unnamed.FrameBundleEglRender); held untyped so this view does
     * not depend on the render engine's classes, and released by name.
     */
    public Object eglRenderer;

    private LifecycleOwner lifecycleOwner;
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

    public MoziFrameBundleRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void setRenderBgColor(int color) {
        setBackgroundColor(color);
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    private void releaseRender() {
        if (eglRenderer != null) {
            try {
                eglRenderer.getClass().getMethod("release2").invoke(eglRenderer);
            } catch (ReflectiveOperationException e) {
                log("release renderer failed: " + e);
            }
        }
        removeAllViews();
        render = null;
        eglRenderer = null;
    }
}

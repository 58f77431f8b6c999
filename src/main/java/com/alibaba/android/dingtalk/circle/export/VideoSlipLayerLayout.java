package com.alibaba.android.dingtalk.circle.export;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The video feed over a layer of circles: opening the layer moves the feed down by the layer's
 * height and shows the circle list above it; with gestures on, a tap on the moved feed closes it.
 */
public class VideoSlipLayerLayout extends FrameLayout {

    public interface LayerStatusChangeListener {
        void onLayerStatusChanged(boolean opened, boolean totalScreen);
    }

    private View contentView;
    private View layerView;
    private float layerContentHeight;
    private boolean opened;
    private boolean gestureEnabled = true;
    private LayerStatusChangeListener listener;

    public VideoSlipLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayerViews(View content, View layer) {
        contentView = content;
        layerView = layer;
    }

    public void setLayerContentHeight(float height) {
        layerContentHeight = height;
    }

    public void setLayerStatusChangeListener(LayerStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public boolean isLayerOpened() {
        return opened;
    }

    /** Shows the layer; the feed no longer fills the screen. */
    public void openLayer(boolean fromClick, boolean expandChecker) {
        opened = true;
        if (layerView != null) {
            layerView.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setTranslationY(layerContentHeight);
        }
        if (listener != null) {
            listener.onLayerStatusChanged(true, false);
        }
    }

    /** Hides the layer; the feed fills the screen again. */
    public void closeLayer() {
        opened = false;
        if (contentView != null) {
            contentView.setTranslationY(0f);
        }
        if (layerView != null) {
            layerView.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            listener.onLayerStatusChanged(false, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (opened && gestureEnabled && ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() > layerContentHeight) {
            closeLayer();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

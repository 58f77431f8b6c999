/*
 * Takes touches on the layout over a live video. Single taps go to the tap listener. Any event
 * with more than one pointer is reported once to the transform listener as a zoom, but no view is
 * scaled here. `reset` clears that zoom state and tells the listener. `eatTouchEvent` can make the
 * layout claim every event.
 */
package com.alibaba.android.dingtalk.live.ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalk.videokit.base.IVideoKit;

/**
 * The layout over a playing video that takes its gestures: a single tap goes to the tap listener,
 * a pinch zooms the video (told to the transform listener) and reset puts it back.
 */
public class GestureRelativeLayout extends RelativeLayout {
    public final MediaPlayGestureController controller = new MediaPlayGestureController();
    private final GestureDetector detector;
    private View.OnClickListener singleTap;
    private IVideoKit videoKit;
    private MediaPlayGestureController.IAdjustListener adjustListener;
    private MediaPlayGestureController.ITransformListener transformListener;
    /**
     * When true, `onTouchEvent` claims every event, even ones the detector left unhandled.
     */
    private boolean eatTouchEvent;
    private boolean gesturesEnabled = true;
    private boolean transformed;

    public GestureRelativeLayout(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTap != null) {
                    singleTap.onClick(GestureRelativeLayout.this);
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    public void setSingleTapConfirmed(View.OnClickListener listener) {
        singleTap = listener;
    }

    public void setVideoKit(IVideoKit kit) {
        videoKit = kit;
    }

    public void setAdjustListener(MediaPlayGestureController.IAdjustListener listener) {
        adjustListener = listener;
    }

    public void setTransformListener(MediaPlayGestureController.ITransformListener listener) {
        transformListener = listener;
    }

    public void setEatTouchEvent(boolean eat) {
        eatTouchEvent = eat;
    }

    public void setEnableGestures(boolean enabled) {
        gesturesEnabled = enabled;
    }

    /** A pinch zoomed the video. */
    void onTransformed() {
        // Fires only once per zoom and only while zooming and gestures are enabled. `reset`
        // re-arms it.
        if (controller.transformEnabled && gesturesEnabled && !transformed) {
            transformed = true;
            if (transformListener != null) {
                transformListener.onTransform();
            }
        }
    }

    /** Puts a zoomed video back. */
    public void reset() {
        // Only clears the flag and tells the listener; the video's scale is not touched here.
        if (transformed) {
            transformed = false;
            if (transformListener != null) {
                transformListener.onReset();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any multi-pointer event counts as a pinch, and the detector still receives it.
        if (event.getPointerCount() > 1) {
            onTransformed();
        }
        boolean handled = detector.onTouchEvent(event);
        return eatTouchEvent || handled;
    }
}

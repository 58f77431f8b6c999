/*
 * Turns touches into the picture's transform. onTouchEvent passes each event to a scale detector,
 * only when zooming is allowed, and to a gesture detector. Their onScale and onScroll post a scale
 * or a translation to matrix, clamp it against the display region and report it through
 * onTransform. When the finger lifts or the gesture is cancelled after such a move, onTransformEnd
 * reports the settled transform. reset and setDisplayRegion change the same matrix outside a
 * gesture, and taps go to the callback as clicks.
 */
package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch and pan over a screen cast's picture. The transform is kept in matrix: a scale between 1
 * and 2 about the pinch focus, and a translation clamped so the picture still covers its display
 * region. Callers get the scale, the translation of the picture's top-left corner and the matrix.
 */
public class MoziPinchGesture extends GestureDetector.SimpleOnGestureListener
    implements ScaleGestureDetector.OnScaleGestureListener, IMemberItemViewGesture {

    public interface GestureCallback {
        void onTransform(float scale, float x, float y, Matrix matrix);

        void onTransformEnd(float scale, float x, float y, Matrix matrix);

        void onClick();

        boolean onDoubleClick();
    }

    /**
     * Holds only uniform scales and translations, so MSCALE_X is the whole scale and MTRANS_X/Y is
     * where the picture's top-left corner lands.
     */
    final Matrix matrix = new Matrix();
    boolean nativeScale;
    /**
     * Optional; while it is null, transform reports and taps are dropped.
     */
    GestureCallback callback;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final RectF viewRegion = new RectF();
    private final RectF displayRegion = new RectF();
    private final RectF work = new RectF();
    private final float[] values = new float[9];
    /**
     * Set by each scale or pan step, so the lift that ends a gesture sends onTransformEnd only
     * when the transform changed.
     */
    private boolean moved;

    public MoziPinchGesture(Context context, View view) {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public void setViewRegion(int left, int top, int right, int bottom, boolean centerHorizontal) {
        viewRegion.set(left, top, right, bottom);
        if (centerHorizontal) {
            reset();
        }
    }

    public void setDisplayRegion(int left, int top, int right, int bottom) {
        displayRegion.set(left, top, right, bottom);
        clamp();
    }

    /** The display region as the current transform shows it. */
    public void getDisplayRegion(RectF out) {
        out.set(displayRegion);
        matrix.mapRect(out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, boolean canScale) {
        // The && skips the scale detector when zooming is not allowed, while taps and pans still
        // reach the gesture detector.
        boolean s = canScale && scaleDetector.onTouchEvent(event);
        boolean g = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (moved && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            moved = false;
            notifyTransform(true);
        }
        return g || s;
    }

    @Override
    public void reset() {
        matrix.reset();
        moved = false;
        notifyTransform(true);
    }

    private float scale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so it covers the display region again. */
    private void clamp() {
        if (displayRegion.isEmpty()) {
            return;
        }
        // Say the display region spans 0..100 across and is zoomed to 2 about x 0, so the picture
        // spans 0..200. A pan of 150 to the left moves it to -150..50, its right edge falls short
        // of 100, so dx is 50 and it ends at -100..100.
        getDisplayRegion(work);
        float dx = 0;
        float dy = 0;
        if (work.left > displayRegion.left) {
            dx = displayRegion.left - work.left;
        } else if (work.right < displayRegion.right) {
            dx = displayRegion.right - work.right;
        }
        if (work.top > displayRegion.top) {
            dy = displayRegion.top - work.top;
        } else if (work.bottom < displayRegion.bottom) {
            dy = displayRegion.bottom - work.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    private void notifyTransform(boolean end) {
        if (callback == null) {
            return;
        }
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        if (end) {
            callback.onTransformEnd(scale, values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], matrix);
        } else {
            callback.onTransform(scale, values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], matrix);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // At scale 1.8, a pinch factor of 1.5 would give 2.7, so target is 2 and factor is 2/1.8,
        // about 1.11.
        float target = Math.max(1f, Math.min(2f, scale() * detector.getScaleFactor()));
        float factor = target / scale();
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        clamp();
        moved = true;
        notifyTransform(false);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the gesture detector report the down as consumed, which a view
        // needs in order to be sent the rest of the gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // At scale 1 the picture is not panned and the scroll is left unconsumed.
        if (scale() <= 1f) {
            return false;
        }
        // distanceX/Y is the last position minus the new one, hence the negation that moves the
        // picture with the finger.
        matrix.postTranslate(-distanceX, -distanceY);
        clamp();
        moved = true;
        notifyTransform(false);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // This fires only after the double-tap timeout passes without a second tap, so a double
        // tap is not also counted as a click.
        if (callback != null) {
            callback.onClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return callback != null && callback.onDoubleClick();
    }
}

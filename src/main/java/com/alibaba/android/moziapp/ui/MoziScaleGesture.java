/*
 * Turns touch events into pan, pinch-zoom, fling, tap and double-tap results for a content
 * rectangle shown inside a view region, and reports them through a GestureCallback. onTouchEvent
 * feeds both a ScaleGestureDetector and a GestureDetector, whose callbacks land back in this
 * object. Scrolling and flinging move contentRect, scaling resizes it around its current center,
 * and each change is clamped so the content keeps covering viewRect. setViewRegion should run
 * before gestures arrive, since all clamping is measured against viewRect, which starts empty.
 */
package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Scroller;

import unnamed.ThreadUtils;

public class MoziScaleGesture extends GestureDetector.SimpleOnGestureListener
    implements ScaleGestureDetector.OnScaleGestureListener, IMemberItemViewGesture {
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    //view显示区域，setViewRegion时更新
    private Rect viewRect = new Rect();
    //内容区域在view中的位置，fling，scroll时变化
    private Rect contentRect = new Rect();
    /**
     * Accumulated absolute zoom, kept between 1 and 2 by clampScale; reset returns it to 1.
     */
    private float scale = 1f;

    /**
     * May be null; every notification checks for null first.
     */
    GestureCallback callback;

    @Override
    public void setViewRegion(int left, int top, int right, int bottom, boolean centerHorizontal) {
        viewRect.set(left, top, right, bottom);
        // Centering resets scale and position; otherwise applyZoom(1f) keeps the current scale but
        // rebuilds contentRect for the new region and clamps it back inside.
        if (centerHorizontal) {
            this.reset();
        } else {
            applyZoom(1f);
        }
    }

    public MoziScaleGesture(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, this);
        scroller = new Scroller(context);
    }

    /**
     * Rebuilds contentRect as viewRect scaled by the absolute factor, keeping the old content
     * center. Example: viewRect (0,0,100,100), scale 2, old center (50,50): the centered rect
     * (-50,-50,50,50) becomes (-100,-100,100,100), then is offset to (-50,-50,150,150).
     */
    private void applyScale(float scale) {
        int ox = contentRect.centerX();
        int oy = contentRect.centerY();
        contentRect.set(viewRect);
        int cx = contentRect.centerX();
        int cy = contentRect.centerY();
        // Moving the center to the origin first makes the multiplication scale around the center
        // instead of the top-left corner.
        contentRect.offset(-cx, -cy);
        contentRect.left *= scale;
        contentRect.top *= scale;
        contentRect.right *= scale;
        contentRect.bottom *= scale;
        contentRect.offset(ox, oy);
    }

    /**
     * 目标中心点距离view中心的距离
     */
    public final int getOffsetX() {
        return contentRect.centerX() - viewRect.centerX();
    }

    public final int getOffsetY() {
        return contentRect.centerY() - viewRect.centerY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, boolean canScale) {
        boolean s = false;
        if (canScale) {
            s = scaleDetector.onTouchEvent(event);
        }
        boolean g = gestureDetector.onTouchEvent(event);
        return g || s;
    }

    @Override
    public void reset() {
        scale = 1f;
        contentRect.set(viewRect);
        if (callback != null) {
            callback.onTranslate(0, 0);
            callback.onScale(1f);
        }
        // Any fling still running stops, because scrollRunnable returns as soon as the scroller
        // reports finished.
        scroller.forceFinished(true);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch halts a running fling at once; returning true lets GestureDetector go on to
        // report scroll and fling for this gesture.
        ThreadUtils.getHandler().removeCallbacks(scrollRunnable);
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // GestureDetector confirms a single tap only after the double-tap timeout, so a double tap
        // does not also fire onClick.
        if (callback != null) {
            callback.onClick();
            return true;
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (callback != null) {
            callback.onDoubleClick();
            return true;
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //逆向
        int tx = (int) (contentRect.left - distanceX);
        // distanceX and distanceY point from the new touch position back to the old one, so
        // subtracting them moves the content with the finger before both axes are clamped.
        int ty = (int) (contentRect.top - distanceY);
        contentRect.offsetTo(clampX(tx), clampY(ty));
        if (callback != null) {
            callback.onTranslate(getOffsetX(), getOffsetY());
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling bounds match clampX and clampY, so the animation stops with a content edge flush
        // against the view edge.
        scroller.forceFinished(true);
        scroller.fling(contentRect.left, contentRect.top,
            (int) (velocityX),
            (int) (velocityY),
            getMinTranslateX(), viewRect.left,
            getMinTranslateY(), viewRect.top);
        ThreadUtils.getHandler().postDelayed(scrollRunnable, 0);
        return true;
    }

    /**
     * Advances the fling one step per run and reposts itself every 30 ms until the scroller is
     * finished; onDown and reset end it early.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            scroller.computeScrollOffset();
            //改变contentRect
            contentRect.offsetTo(clampX(scroller.getCurrX()), clampY(scroller.getCurrY()));
            if (callback != null) {
                callback.onTranslate(getOffsetX(), getOffsetY());
            }
            ThreadUtils.getHandler().postDelayed(this, 30);
        }
    };

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (detector == null) {
            return false;
        }
        // The factor is the change since the previous scale event, so it multiplies into the
        // accumulated scale.
        float s = detector.getScaleFactor();
        applyZoom(s);
        return true;
    }

    /**
     * Resizes about the content center, then re-clamps the position, since shrinking can leave an
     * edge inside the view; the new scale is reported before the translation.
     */
    private void applyZoom(float factor) {
        this.scale = clampScale(this.scale * factor);
        applyScale(this.scale);
        contentRect.offsetTo(clampX(contentRect.left), clampY(contentRect.top));
        if (callback != null) {
            callback.onScale(this.scale);
            callback.onTranslate(getOffsetX(), getOffsetY());
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (callback != null) {
            callback.onScaleEnd();
        }
    }

    /**
     * 最小x取值
     */
    private int getMinTranslateX() {
        //最小位移: 目标右侧与view右侧重合
        int minTranslateX = viewRect.right - contentRect.width();
        return minTranslateX;
    }

    private int getMinTranslateY() {
        //最小位移: 目标底部与view底部重合
        int minTranslateY = viewRect.bottom - contentRect.height();
        return minTranslateY;
    }

    /**
     * Keeps left between viewRect.right minus the content width and viewRect.left. Example: view
     * 0..100 with content width 150 holds left in [-50, 0]; if the content were narrower than the
     * view, the first test would pin left to viewRect.left.
     */
    private int clampX(int left) {
        int maxX = viewRect.left;
        int minX = getMinTranslateX();
        if (left > maxX) {
            return maxX;
        } else if (left < minX) {
            return minX;
        }
        return left;
    }

    private int clampY(int top) {
        int maxY = viewRect.top;
        int minY = getMinTranslateY();
        if (top > maxY) {
            return maxY;
        } else if (top < minY) {
            return minY;
        }
        return top;
    }

    private static float clampScale(float scale) {
        if (scale < 1) {
            return 1f;
        } else if (scale > 2f) {
            return 2f;
        }
        return scale;
    }

    /**
     * Offsets are content center minus view center in pixels; scale is the absolute zoom, not a
     * step.
     */
    public interface GestureCallback {
        public void onTranslate(float offsetX, float offsetY);

        public void onScale(float scale);

        public void onScaleEnd();

        public void onClick();

        public void onDoubleClick();
    }
}

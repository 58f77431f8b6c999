/*
 * Moves its own window by rewriting the window's layout position as the finger travels, and turns
 * a touch that never passed the touch slop into a click. Every touch is taken from the child
 * views, so the whole window acts as one drag handle.
 */
package com.alibaba.android.dingtalk.live.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small window floating over other apps: it follows a drag, and a tap (a touch that did not
 * move) is a click.
 */
public class BaseFloatWindow extends FrameLayout {
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragged;

    public BaseFloatWindow(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claiming every event keeps children from handling taps, so clicks come only from
        // performClick below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams lp = getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) getLayoutParams() : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Without WindowManager params the origin is 0, and the moves below leave the
                // window in place.
                startX = lp == null ? 0 : lp.x;
                startY = lp == null ? 0 : lp.y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the slop the drag stays on, so small later moves still follow the
                // finger. Example: window x 100, down at raw x 500, move to 530 with slop 24 gives
                // dx 30 and a new x of 130.
                if (dragged || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragged = true;
                    if (lp != null && isAttachedToWindow()) {
                        lp.x = startX + (int) dx;
                        lp.y = startY + (int) dy;
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.updateViewLayout(this, lp);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

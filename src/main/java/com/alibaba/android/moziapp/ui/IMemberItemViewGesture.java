package com.alibaba.android.moziapp.ui;

import android.view.MotionEvent;

/**
 * A member tile's zoom and pan gesture over the region its video is shown in.
 */
public interface IMemberItemViewGesture {
    void setViewRegion(int left, int top, int right, int bottom, boolean centerHorizontal);

    /** Handles the touch; canScale allows zooming. True when the event was consumed. */
    boolean onTouchEvent(MotionEvent event, boolean canScale);

    void reset();
}

/*
 * Gives RecyclerView a vertical, top-to-bottom linear layout whose smooth scrolls take a fixed
 * time per inch instead of the default speed.
 */
package com.alibaba.android.dingtalkim.session.v7;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list layout whose smooth scrolls run at the session list's own speed. */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private static final float MILLIS_PER_INCH = 50f;

    public ScrollSpeedLinearLayoutManger(Context context, byte unused) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 50 ms divided by the screen's dpi, so a 400 dpi screen gives
                // 0.125 ms per pixel and one inch takes about 50 ms on any screen.
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}

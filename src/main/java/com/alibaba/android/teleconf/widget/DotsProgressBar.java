/*
 * The view draws dotsCount circles spread evenly across its width. While running, a runnable that
 * posts itself again advances step every 400 ms and redraws, and dots whose index is below step
 * draw opaque while the rest draw faint. startProgress and stopProgress, or their aliases start
 * and stop, switch that loop on and off, and detaching from the window stops it so no tick
 * outlives the view.
 */
package com.alibaba.android.teleconf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Waiting" dots: of dotsCount dots, the first showCount light up one after another while in
 * progress.
 */
public class DotsProgressBar extends View {

    private static final long STEP_MS = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsCount = 3;
    private int showCount = 3;
    private int step;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // step cycles through 0..showCount: with showCount 3 it goes 1, 2, 3, 0, so one, two,
            // then three dots light and then none.
            step = (step + 1) % (showCount + 1);
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotsProgressBar(Context context) {
        this(context, null);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setDotsCount(int count) {
        dotsCount = Math.max(1, count);
        invalidate();
    }

    public void setShowDotsCount(int count) {
        // The count is clamped to dotsCount as it stands now, so call setDotsCount first.
        showCount = Math.max(0, Math.min(count, dotsCount));
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public void startProgress() {
        // A second start is ignored, so the tick is never posted twice.
        if (running) {
            return;
        }
        running = true;
        step = 0;
        post(tick);
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(tick);
        step = 0;
        invalidate();
    }

    public void start() {
        startProgress();
    }

    public void stop() {
        stopProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgress();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) dotsCount;
        // The radius is a quarter of the smaller of cell width and height: a 120x20 view with 3
        // dots gets cells of 40 and a radius of 5.
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < dotsCount; i++) {
            paint.setAlpha(i < step ? 255 : 90);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}

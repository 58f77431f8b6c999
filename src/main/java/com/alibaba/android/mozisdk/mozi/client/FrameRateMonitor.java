package com.alibaba.android.mozisdk.mozi.client;

import android.os.SystemClock;

/**
 * Counts a stream's frames and turns the count into a rate once a second.
 */
public class FrameRateMonitor {
    private int frames;
    private long windowStart = SystemClock.elapsedRealtime();
    private volatile int frameRate;

    public synchronized void onFrameArrived() {
        frames++;
    }

    /** Closes the counting window once a second has passed. */
    public synchronized void update() {
        long now = SystemClock.elapsedRealtime();
        if (now - windowStart >= 1000) {
            frameRate = (int) (frames * 1000L / (now - windowStart));
            frames = 0;
            windowStart = now;
        }
    }
}

package com.alibaba.android.dingtalk.live.ui.anchor2;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * The duration of the anchor's live, counted from its start: every second the callback hears the
 * time ("mm:ss", or "h:mm:ss" past an hour), and half a second after each tick its half time.
 */
public final class TimeCountHelper {

    /** Hears the live's duration tick. */
    public interface ITimeCallback {
        void onHalfTime();

        void onTime(String time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private ITimeCallback callback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTime(format(System.currentTimeMillis() - startTime));
            }
            handler.postDelayed(half, 500L);
            handler.postDelayed(this, 1000L);
        }
    };
    private final Runnable half = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onHalfTime();
            }
        }
    };

    /** Counts from startTime (ms); a later call only changes who hears it. */
    public void start(long startTime, ITimeCallback callback) {
        this.callback = callback;
        if (this.startTime == 0L) {
            this.startTime = startTime;
            handler.post(tick);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        handler.removeCallbacks(half);
        callback = null;
        startTime = 0L;
    }

    static String format(long ms) {
        long seconds = Math.max(0L, ms / 1000L);
        long h = seconds / 3600L;
        long m = seconds / 60L % 60L;
        long s = seconds % 60L;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}

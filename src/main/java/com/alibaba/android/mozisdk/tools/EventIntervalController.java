package com.alibaba.android.mozisdk.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Batches events and hands them over together on the main thread: a batch goes out once no new
 * event came for the minimum interval, and at the latest the maximum interval after its first
 * event.
 */
public class EventIntervalController<T> {

    public interface Callback<T> {
        void onEvents(List<T> events);
    }

    private final String name;
    private final long minIntervalMs;
    private final long maxIntervalMs;
    private final Callback<T> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> pending = new ArrayList<>();
    private long firstPendingTime;
    private boolean released;

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public EventIntervalController(String name, long minIntervalMs, long maxIntervalMs, Callback<T> callback) {
        this.name = name;
        this.minIntervalMs = minIntervalMs;
        this.maxIntervalMs = maxIntervalMs;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    public void addEvent(T event) {
        long now = SystemClock.uptimeMillis();
        synchronized (pending) {
            if (released) {
                return;
            }
            if (pending.isEmpty()) {
                firstPendingTime = now;
            }
            pending.add(event);
        }
        handler.removeCallbacks(flushTask);
        long delay = Math.min(minIntervalMs, Math.max(0, firstPendingTime + maxIntervalMs - now));
        handler.postDelayed(flushTask, delay);
    }

    /** Hands over the pending events now. */
    public void flush() {
        List<T> events;
        synchronized (pending) {
            if (released || pending.isEmpty()) {
                return;
            }
            events = new ArrayList<>(pending);
            pending.clear();
        }
        callback.onEvents(events);
    }

    /** Drops pending events; later events are ignored. */
    public void release() {
        synchronized (pending) {
            released = true;
            pending.clear();
        }
        handler.removeCallbacks(flushTask);
    }
}

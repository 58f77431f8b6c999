// Stand-in for the ANR-canary SDK (a native watchdog library): the main looper's message monitor; observers are kept, no looper hook is installed.
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LooperMonitor {

    /** Told around each message the main looper dispatches. */
    public interface Observer {
        void onDispatchStart(long uptimeMillis);

        void onDispatchEnd(long uptimeMillis);
    }

    private static final LooperMonitor INSTANCE = new LooperMonitor();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile boolean started;

    public static LooperMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}

// Stand-in for the ANR-canary SDK (a native watchdog library): records the main looper's slow messages, the history an ANR report carries.
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import unnamed.RecorderTimer;

public class HistoryTaskRecorder {

    public boolean started;
    public int recordLimit;
    public long recordInterval;
    public long slowTaskThreshold;
    public final RecorderTimer timer = new RecorderTimer();
    private final ArrayDeque<Long> slowTasks = new ArrayDeque<>();
    private long dispatchStart;

    public final LooperMonitor.Observer looperObserver = new LooperMonitor.Observer() {
        @Override
        public void onDispatchStart(long uptimeMillis) {
            dispatchStart = uptimeMillis;
        }

        @Override
        public void onDispatchEnd(long uptimeMillis) {
            long cost = uptimeMillis - dispatchStart;
            if (cost >= slowTaskThreshold) {
                synchronized (slowTasks) {
                    slowTasks.addLast(cost);
                    while (slowTasks.size() > recordLimit) {
                        slowTasks.removeFirst();
                    }
                }
            }
        }
    };

    /** The costs of the slow messages kept, oldest first. */
    public List<Long> getSlowTasks() {
        synchronized (slowTasks) {
            return new ArrayList<>(slowTasks);
        }
    }
}

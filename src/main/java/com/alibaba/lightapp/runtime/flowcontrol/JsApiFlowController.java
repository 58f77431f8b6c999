/*
 * Keeps every alarm message passed to alarm in one process-wide instance and logs each as a
 * warning. getAlarms returns a copy, so callers can read it without holding the instance lock.
 */
package com.alibaba.lightapp.runtime.flowcontrol;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmMessage;

/** Watches bridge calls: alarms raised by the plugins are kept and logged. */
public final class JsApiFlowController {
    private static final JsApiFlowController INSTANCE = new JsApiFlowController();
    private final List<AlarmMessage> alarms = new ArrayList<>();

    public static JsApiFlowController getInstance() {
        return INSTANCE;
    }

    public synchronized void alarm(AlarmMessage message) {
        alarms.add(message);
        Log.w("JsApiFlowController", String.valueOf(message));
    }

    public synchronized List<AlarmMessage> getAlarms() {
        return new ArrayList<>(alarms);
    }
}

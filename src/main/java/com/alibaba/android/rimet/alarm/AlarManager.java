package com.alibaba.android.rimet.alarm;

import android.content.Context;
import android.os.Build;

import com.alibaba.dingtalk.startup.process.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.AlarmMessage;
import unnamed.Logger;

/**
 * Sends alarms (launch errors, ANR reports) to the alarm endpoint and decides which reports are
 * sampled. The endpoint is not reached from here: each alarm is logged and kept, with the address
 * it was meant for, in the list of sent alarms.
 */
public final class AlarManager {

    /** An alarm as it was sent. */
    public static final class SentAlarm {
        public final AlarmMessage message;
        public final String target;
        public final long time;

        SentAlarm(AlarmMessage message, String target, long time) {
            this.message = message;
            this.target = target;
            this.time = time;
        }
    }

    private static final AlarManager INSTANCE = new AlarManager();
    private static final Random RANDOM = new Random();

    private final List<SentAlarm> sent = new ArrayList<>();

    private AlarManager() {
    }

    public static AlarManager getInstance() {
        return INSTANCE;
    }

    /** True for about percent out of 100 calls: 100 or more always, 0 or less never. */
    public static boolean hitSample(int percent) {
        if (percent >= 100) {
            return true;
        }
        if (percent <= 0) {
            return false;
        }
        return RANDOM.nextInt(100) < percent;
    }

    public static boolean a(int percent) {
        return hitSample(percent);
    }

    /** Adds the device and process facts every report carries. */
    public static void fillCommonInfo(Map<String, Object> info) {
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("process", Process.current.getName());
        info.put("time", System.currentTimeMillis());
    }

    public void send(AlarmMessage message, String target, Context context) {
        if (message == null) {
            return;
        }
        synchronized (sent) {
            sent.add(new SentAlarm(message, target, System.currentTimeMillis()));
        }
        Logger.log("launch", "AlarManager", "alarm " + message + " " + (message.params != null ? message.params : ""));
    }

    public List<SentAlarm> getSentAlarms() {
        synchronized (sent) {
            return Collections.unmodifiableList(new ArrayList<>(sent));
        }
    }
}

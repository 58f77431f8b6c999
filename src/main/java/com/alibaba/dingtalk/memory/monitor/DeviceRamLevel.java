package com.alibaba.dingtalk.memory.monitor;

import android.app.ActivityManager;
import android.content.Context;

import unnamed.AppContextHolder;

/** The device's RAM tier, from its total memory: under 3 GB LOW, under 6 GB MEDIUM, else HIGH. */
public enum DeviceRamLevel {
    LOW, MEDIUM, HIGH;

    private static final long GB = 1024L * 1024L * 1024L;

    public static DeviceRamLevel current() {
        ActivityManager am = (ActivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem < 3 * GB) {
            return LOW;
        }
        return info.totalMem < 6 * GB ? MEDIUM : HIGH;
    }
}

package com.alibaba.android.mozisdk.conf.deviceevaluator;

/**
 * One measure of device load (CPU, memory, file handles) as a performance level.
 */
public interface DeviceTracker {
    int getRuntimeLevel();
}

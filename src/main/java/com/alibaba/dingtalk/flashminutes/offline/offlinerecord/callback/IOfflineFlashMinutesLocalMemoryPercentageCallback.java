package com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback;

/** Told of the uploaded share of a task's local files (0..1). */
public interface IOfflineFlashMinutesLocalMemoryPercentageCallback {
    void callback(float percentage);
}

package com.alibaba.dingtalk.flashminutes.offline.event;

import java.util.Map;

/** Told of each change of a task's event code. */
public interface IOfflineFlashMinutesEventListener {
    void onEventCallback(OfflineFlashMinutesEventCode eventCode, Map<String, Object> data, String errorMsg);
}

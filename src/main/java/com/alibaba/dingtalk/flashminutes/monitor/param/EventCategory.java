package com.alibaba.dingtalk.flashminutes.monitor.param;

/** A dimension of the offline-minutes monitor events; value is what is reported. */
public enum EventCategory {
    MEETING_OCCUPY("meeting_occupy"),
    OFFLINE_RECORD("offline_record"),
    SERVICE_ERROR("service_error"),
    TASK_ERROR("task_error"),
    TELEPHONE_OCCUPY("telephone_occupy");

    public final String value;

    EventCategory(String value) {
        this.value = value;
    }
}

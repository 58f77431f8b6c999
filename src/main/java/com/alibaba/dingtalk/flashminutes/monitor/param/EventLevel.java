package com.alibaba.dingtalk.flashminutes.monitor.param;

/** A dimension of the offline-minutes monitor events; value is what is reported. */
public enum EventLevel {
    ACTION("action"),
    ERROR("error");

    public final String value;

    EventLevel(String value) {
        this.value = value;
    }
}

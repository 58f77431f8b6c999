package com.alibaba.dingtalk.flashminutes.monitor.param;

/** A dimension of the offline-minutes monitor events; value is what is reported. */
public enum EventModule {
    RECORDER("recorder"),
    SERVICE("service");

    public final String value;

    EventModule(String value) {
        this.value = value;
    }
}

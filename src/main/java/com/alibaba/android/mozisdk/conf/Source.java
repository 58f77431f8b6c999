package com.alibaba.android.mozisdk.conf;

/**
 * Where a member's client joined from.
 */
public enum Source {
    App,
    Lwp,
    Projection,
    SignalHeartbeat,
    System;

    /** The source named by the server attribute; unknown or missing means App. */
    public static Source fromServer(String value) {
        if (value != null) {
            for (Source source : values()) {
                if (source.name().equalsIgnoreCase(value)) {
                    return source;
                }
            }
        }
        return App;
    }
}

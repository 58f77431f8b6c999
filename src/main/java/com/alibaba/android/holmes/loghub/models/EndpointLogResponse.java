package com.alibaba.android.holmes.loghub.models;

/** The log server's answer to an upload report. */
public class EndpointLogResponse {
    public boolean success;
    public String url;

    @Override
    public String toString() {
        return "EndpointLogResponse{success=" + success + ", url=" + url + "}";
    }
}

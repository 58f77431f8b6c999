package com.alibaba.android.holmes.loghub.models;

import java.util.Map;

/** Tells the log server where the collected logs were uploaded, with the command's conditions. */
public class EndpointLogRequest {
    public String url;
    public Map context;
}

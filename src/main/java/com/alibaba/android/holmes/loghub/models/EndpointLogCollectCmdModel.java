package com.alibaba.android.holmes.loghub.models;

import java.util.Map;

/**
 * A pushed command to collect the device's logs: its kind ("log") and its conditions
 * (cmdTime, expireTime, uploadOnlyWifi, startTime, endTime, ... as text).
 */
public class EndpointLogCollectCmdModel {
    public String bizType;
    public Map<String, String> conditions;
}

package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

import unnamed.CheckResult;

/** A clock-in check by Wi-Fi: the access point found. */
public class WifiCheckResultModel implements CheckResult, Serializable {
    public String macAddress;
    public String ssid;
}

package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

import unnamed.CheckResult;

/** A clock-in check by Bluetooth beacon: the beacon found, its data and protocol. */
public class BleCheckResultModel implements CheckResult, Serializable {
    public Long deviceUid;
    public Long devId;
    public Long devServiceId;
    public Integer major;
    public Integer minor;
    public byte[] retainData;
    public Integer protocolVersion;
    public Integer protocolModel;
}

package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

import unnamed.CheckResult;

/** A clock-in check by location: where the phone was, and how exactly. */
public class PoiCheckResultModel implements CheckResult, Serializable {
    public Double lat;
    public Double lon;
    public Double accuracy;
}

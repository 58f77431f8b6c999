package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * The action offered when a function is not available.
 */
public class MoziActionInfoModel implements java.io.Serializable {
    public Integer actionType;
    public String schema;
    public MoziFunctionAlertInfoModel alertInfo;
}

package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * Query of the alert shown for an unavailable function.
 */
public class MoziQueryAlertInfoModel implements java.io.Serializable {
    public String conferenceId;
    public String functionId;
    public String requestId;
}

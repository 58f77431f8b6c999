package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Server answer to a user status report.
 */
public class MoziUserStatusChangeResultModel implements java.io.Serializable {
    public Integer code;
    public String cause;
}

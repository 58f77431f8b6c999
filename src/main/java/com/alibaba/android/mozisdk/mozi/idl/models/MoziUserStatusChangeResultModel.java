package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Server answer to a user status report.
 */
public class MoziUserStatusChangeResultModel implements java.io.Serializable {
    public Integer code;
    public String cause;
    /** Whether the server holds the mic closed because too many members have it open. */
    public Boolean micOpenLimited;
}

package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Server answer to a request to share the screen.
 */
public class MoziRequestScreenSharingResultModel implements java.io.Serializable {
    public Integer code;
    public Boolean allowed;
    public String reason;
}

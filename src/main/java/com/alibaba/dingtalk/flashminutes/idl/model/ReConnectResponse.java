package com.alibaba.dingtalk.flashminutes.idl.model;

/** The reopened record segment. */
public class ReConnectResponse implements java.io.Serializable {
    public Long recordId;
    public String stickyInfo;
}

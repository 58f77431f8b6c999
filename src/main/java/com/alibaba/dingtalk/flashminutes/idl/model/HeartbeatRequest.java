package com.alibaba.dingtalk.flashminutes.idl.model;

/** Keeps a record segment alive. */
public class HeartbeatRequest implements java.io.Serializable {
    public Long taskId;
    public Long recordId;
}

package com.alibaba.dingtalk.flashminutes.idl.model;

/** Opens a record segment again after a lost connection. */
public class ReConnectRequest implements java.io.Serializable {
    public Long taskId;
    public Long recordId;
}

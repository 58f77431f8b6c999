package com.alibaba.dingtalk.flashminutes.idl.model;

/** A recording failure reported to the server. */
public class RecordErrorRequest implements java.io.Serializable {
    public Long taskId;
    public Long recordId;
    public String code;
    public String serverErrorCode;
    public String reason;
}

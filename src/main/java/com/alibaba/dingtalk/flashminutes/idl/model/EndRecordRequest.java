package com.alibaba.dingtalk.flashminutes.idl.model;

/** Ends the current record segment (pause). */
public class EndRecordRequest implements java.io.Serializable {
    public Long taskId;
    public Long recordId;
}

package com.alibaba.dingtalk.flashminutes.idl.model;

/** A live transcription push: event 1 allow, 2 not allow, 3 finished, 4 text, 5 error. */
public class TranscribeResult implements java.io.Serializable {
    public Long taskId;
    public String recordId;
    public Integer eventEnum;
    public Integer textType;
    public String content;
}

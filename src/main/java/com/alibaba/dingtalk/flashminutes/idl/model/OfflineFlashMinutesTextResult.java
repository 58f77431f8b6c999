package com.alibaba.dingtalk.flashminutes.idl.model;

/** A transcription text of a record, for the recording screen. */
public class OfflineFlashMinutesTextResult implements java.io.Serializable {
    public Long recordId;
    public Integer textType;
    public Integer index;
    public Content content;
}

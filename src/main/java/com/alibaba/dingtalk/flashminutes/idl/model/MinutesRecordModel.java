package com.alibaba.dingtalk.flashminutes.idl.model;

/** One recorded media file of a minutes. */
public class MinutesRecordModel implements java.io.Serializable {
    public String taskId;
    public Long startTime;
    public Long endTime;
    public Long duration;
    public String fileUrl;
    public String mp4FileUrl;
    public Long size;
}

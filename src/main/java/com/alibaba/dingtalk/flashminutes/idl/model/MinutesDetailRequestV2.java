package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for one minutes by uuid, task id or meeting room. */
public class MinutesDetailRequestV2 implements java.io.Serializable {
    public String uuid;
    public Long taskId;
    public String roomId;
}

package com.alibaba.dingtalk.flashminutes.idl.model;

/** A new recording task and the token of its session. */
public class CreateFlashMinutesResponse implements java.io.Serializable {
    public Long taskId;
    public String token;
}

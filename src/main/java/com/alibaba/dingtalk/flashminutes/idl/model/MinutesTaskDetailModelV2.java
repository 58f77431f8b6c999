package com.alibaba.dingtalk.flashminutes.idl.model;

/** The detail answer: the minutes, or without access the context (JSON) of the minutes. */
public class MinutesTaskDetailModelV2 implements java.io.Serializable {
    public PortalTaskModel data;
    public String context;
}

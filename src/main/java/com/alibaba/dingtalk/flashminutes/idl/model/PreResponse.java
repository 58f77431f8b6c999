package com.alibaba.dingtalk.flashminutes.idl.model;

/** An opened record segment: its id and the sticky address uploads go to. */
public class PreResponse implements java.io.Serializable {
    public Long recordId;
    public String stickInfo;
}

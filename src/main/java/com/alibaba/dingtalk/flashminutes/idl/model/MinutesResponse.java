package com.alibaba.dingtalk.flashminutes.idl.model;

/** Answer of an upload: how long to wait before the next one (ms). */
public class MinutesResponse implements java.io.Serializable {
    public Long coolDownTimeMs;
}

package com.alibaba.android.projection.idl.model;

/** The share server's answer to ending a share. */
public class ShareTerminateResultModel implements java.io.Serializable {
    public Integer code;
    public String result;
}

package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Common result of a conference server request: a code and its cause.
 */
public class MoziConfCommonResult implements java.io.Serializable {
    public Integer code;
    public String cause;
}

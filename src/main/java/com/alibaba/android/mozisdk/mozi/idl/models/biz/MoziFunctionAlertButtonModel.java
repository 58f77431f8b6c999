package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * A button of a function alert.
 */
public class MoziFunctionAlertButtonModel implements java.io.Serializable {
    public String name;
    public String schema;
    public Integer style;
}

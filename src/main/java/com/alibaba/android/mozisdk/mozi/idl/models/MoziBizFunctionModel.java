package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * A paid or switchable conference function and whether it is enabled.
 */
public class MoziBizFunctionModel implements java.io.Serializable {
    public String functionKey;
    public Boolean enable;
}

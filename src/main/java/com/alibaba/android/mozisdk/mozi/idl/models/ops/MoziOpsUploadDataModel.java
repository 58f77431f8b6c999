package com.alibaba.android.mozisdk.mozi.idl.models.ops;

/**
 * Client statistics uploaded to the ops service: their kind and JSON data.
 */
public class MoziOpsUploadDataModel implements java.io.Serializable {
    public Integer type;
    public String data;
}

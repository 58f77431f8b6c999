package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Advanced-control info of a conference, versioned by the server.
 */
public class MoziConfControlInfoModel implements java.io.Serializable {
    public int version;
    public boolean isControlStatus;
}

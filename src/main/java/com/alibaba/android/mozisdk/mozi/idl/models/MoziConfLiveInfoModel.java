package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Live-broadcast info of a conference.
 */
public class MoziConfLiveInfoModel implements java.io.Serializable {
    public int status;
}

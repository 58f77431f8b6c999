package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * A conference push as the push channel delivers it: its type, order and JSON payload.
 */
public class MoziConfPushModel implements java.io.Serializable {
    public Integer pushType;
    public Long pushTime;
    public Long statusSeqNum;
    public String conferenceId;
    public String data;
}

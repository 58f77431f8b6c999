package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Request to start a conference's cloud recording.
 */
public class MoziStartRecordModel implements java.io.Serializable {
    public String conferenceId;
}

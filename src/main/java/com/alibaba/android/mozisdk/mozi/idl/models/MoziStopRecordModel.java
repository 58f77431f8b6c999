package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Request to stop a conference's cloud recording.
 */
public class MoziStopRecordModel implements java.io.Serializable {
    public String conferenceId;
}

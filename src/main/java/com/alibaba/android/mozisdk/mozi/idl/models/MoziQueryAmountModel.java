package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Query of the member limit of a conference.
 */
public class MoziQueryAmountModel implements java.io.Serializable {
    public String conferenceId;
}

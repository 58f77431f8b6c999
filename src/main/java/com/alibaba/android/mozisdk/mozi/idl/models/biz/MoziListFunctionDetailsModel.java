package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * Query of the function details of a conference.
 */
public class MoziListFunctionDetailsModel implements java.io.Serializable {
    public String conferenceId;
    public String requestId;
}

package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * Query of the licence details of a conference.
 */
public class MoziListLicenseDetailModel implements java.io.Serializable {
    public String conferenceId;
    public String requestId;
}

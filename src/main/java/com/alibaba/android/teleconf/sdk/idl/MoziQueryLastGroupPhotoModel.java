package com.alibaba.android.teleconf.sdk.idl;

/** Request for the last group photo a photographer took in a conference. */
public class MoziQueryLastGroupPhotoModel implements java.io.Serializable {
    public String requestId;
    public String conferenceId;
    public String photographerId;
}

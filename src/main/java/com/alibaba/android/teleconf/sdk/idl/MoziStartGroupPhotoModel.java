package com.alibaba.android.teleconf.sdk.idl;

/** Request to start a group photo in a conference. */
public class MoziStartGroupPhotoModel implements java.io.Serializable {
    public String requestId;
    public String conferenceId;
}

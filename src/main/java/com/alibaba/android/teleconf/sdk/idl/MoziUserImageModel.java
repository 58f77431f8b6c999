package com.alibaba.android.teleconf.sdk.idl;

/** The photo one member gave to a group photo. */
public class MoziUserImageModel implements java.io.Serializable {
    public String uid;
    public String nick;
    public String mediaId;
}

package com.alibaba.android.teleconf.sdk.idl;

/** Request for a page of the members' photos of a group photo; nextToken continues from the last page. */
public class MoziQueryUserImagesModel implements java.io.Serializable {
    public String requestId;
    public String conferenceId;
    public String groupPhotoId;
    public String nextToken;
}

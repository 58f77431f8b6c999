package com.alibaba.android.teleconf.sdk.idl;

/** Request to merge the collected photos into one image, with a title, an end note and a layout template. */
public class MoziCreateGroupPhotoImageModel implements java.io.Serializable {
    public String requestId;
    public String conferenceId;
    public String groupPhotoId;
    public String title;
    public String endnote;
    public String layoutTemplateId;
}

package com.alibaba.android.teleconf.sdk.idl;

/** A group photo task of a conference: status 0 collecting, 1 collected, 2 merged, 3 failed; effectiveDuration in seconds; version raised on each change. */
public class MoziGroupPhotoInfoModel implements java.io.Serializable {
    public String conferenceId;
    public String groupPhotoId;
    public String photographerId;
    public String title;
    public Long startTime;
    public Long effectiveDuration;
    public Integer status;
    public Long version;
    public String mediaId;
    public Integer groupPhotoCount;
}

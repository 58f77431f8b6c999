package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.List;

/** The head of a user's circle page: who they are, their counts, and how the viewer relates to them. */
public class CCPersonalPageResponseObject implements Serializable {
    public long uid;
    public String nick;
    public String avatarUrl;
    public String avatarMediaId;
    public String albumCoverMediaId;
    public boolean needHeaderImage;
    public String orgName;
    public String title;
    public boolean showProfile;
    public String authIconMediaId;
    public String titleIconActionUrl;
    public String desc;
    public String region;
    /** "creator" for a content creator's account. */
    public String accountType;
    public boolean isMyself;
    public boolean beenFollowed;
    public long postCount;
    public long followerCount;
    public long followingCount;
    public boolean enableGroupSubscribe;
    public String groupSubscribeCid;
    public boolean isSubscribe;
    public List<CCRelationAccountObject> relationAccountList;
    public CCLoadForecastsResponseObject forecasts;
    /** Shown from the device's copy while the server's answer is awaited. */
    public transient boolean isLocalCache;
}

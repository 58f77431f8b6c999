package com.alibaba.android.user.namecard.utils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/** A cached card: the user's profile and the name and avatar the card shows. */
public class NameCardCacheObject {
    public long uid;
    public UserProfileObject mUserProfileObject;
    public String name;
    public String avatarMediaId;

    public NameCardCacheObject(UserProfileObject profile) {
        this.mUserProfileObject = profile;
        this.uid = profile == null ? 0L : profile.uid;
        fillCardUser(profile);
    }

    /** Takes the card's name and avatar from the profile. */
    public void fillCardUser(UserProfileObject profile) {
        if (profile == null) {
            return;
        }
        name = profile.nick;
        avatarMediaId = profile.avatarMediaId;
    }
}

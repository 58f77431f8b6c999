package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A chosen user as pickers pass it around: uid (or staff id for an employee not yet signed up),
 * names and avatar. Two objects are equal when their uids are.
 */
public class UserIdentityObject implements Parcelable, Serializable {
    public long uid;
    public String staffId;
    public String nick;
    public String alias;
    public String displayName;
    public String mediaId;

    public UserIdentityObject() {
    }

    protected UserIdentityObject(Parcel in) {
        uid = in.readLong();
        staffId = in.readString();
        nick = in.readString();
        alias = in.readString();
        displayName = in.readString();
        mediaId = in.readString();
        source = in.readInt();
        mobile = in.readString();
    }

    /** Identity of a profile; null for null. */
    public static UserIdentityObject getUserIdentityObject(UserProfileObject profile) {
        if (profile == null) {
            return null;
        }
        UserIdentityObject identity = new UserIdentityObject();
        copyFromUserProfileObject(profile, identity);
        return identity;
    }

    /** Identity of an employee node: its profile, else its employee record; null without either. */
    public static UserIdentityObject getUserIdentityObject(OrgNodeItemObject node) {
        if (node == null) {
            return null;
        }
        if (node.userProfileObject != null) {
            UserIdentityObject identity = getUserIdentityObject(node.userProfileObject);
            if (node.employeeObject != null) {
                identity.staffId = node.employeeObject.orgStaffId;
            }
            return identity;
        }
        if (node.employeeObject != null) {
            UserIdentityObject identity = new UserIdentityObject();
            identity.uid = node.employeeObject.uid;
            identity.staffId = node.employeeObject.orgStaffId;
            identity.nick = node.employeeObject.orgUserName;
            identity.displayName = node.employeeObject.orgUserName;
            identity.mediaId = node.employeeObject.orgAvatarMediaId;
            return identity;
        }
        return null;
    }

    /** Copies uid, nick, alias and avatar of the profile; nothing happens when either is null. */
    public static void copyFromUserProfileObject(UserProfileObject profile, UserIdentityObject identity) {
        if (profile == null || identity == null) {
            return;
        }
        identity.uid = profile.uid;
        identity.nick = profile.nick;
        identity.alias = profile.alias;
        identity.displayName = profile.alias != null && profile.alias.length() > 0 ? profile.alias : profile.nick;
        identity.mediaId = profile.avatarMediaId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserIdentityObject && ((UserIdentityObject) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(staffId);
        dest.writeString(nick);
        dest.writeString(alias);
        dest.writeString(displayName);
        dest.writeString(mediaId);
        dest.writeInt(source);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserIdentityObject> CREATOR = new Creator<UserIdentityObject>() {
        @Override
        public UserIdentityObject createFromParcel(Parcel in) {
            return new UserIdentityObject(in);
        }

        @Override
        public UserIdentityObject[] newArray(int size) {
            return new UserIdentityObject[size];
        }
    };

    /** Where the pick came from (1: the phone's contacts, whose mobile number comes along). */
    public int source;
    public String mobile;
}

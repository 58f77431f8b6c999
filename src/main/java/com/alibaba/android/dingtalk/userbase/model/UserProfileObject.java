/*
 * Holds a user's profile fields and moves them between forms. fromIDLModel and toIDLModel convert
 * to and from UserProfileModel but carry only uid, nick and avatar, so every other field is lost
 * on either trip. copyUserProfile overwrites one object with another field by field. Parceling
 * writes the whole object through Java serialization, so a Parcel carries every field at once.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's profile as the contact module holds it.
 */
public class UserProfileObject implements Serializable, Parcelable {
    public String accountEmail;
    public long activeTime;
    public String alias;
    public String aliasPinyin;
    public List<AuthOrgObject> authOrgs;
    public String avatarMediaId;
    public AuthOrgObject bizOrgInfo;
    public String city;
    public String dingTalkId;
    public Date dob;
    public String email;
    public String extension;
    public HashMap<String, String> extensionMap;
    public List<SimpleOrgInfoModel> familyOrgInfos;
    public String gender;
    public boolean hasRelation;
    public String industry;
    public int industryCode;
    public boolean isActive;
    public boolean isActive2;
    public boolean isDataComplete;
    public boolean isFriend;
    public boolean isMyLocalContact;
    public boolean isOrgUser;
    public String jobPosition;
    public List<String> labels;
    public long latestVer;
    public Map<String, UserProfileObject.UserTitleConfig> mUserTitleConfig;
    public String mobile;
    public String nick;
    public String nickAlpha;
    public String nickPinyin;
    public String nickPinyinV2;
    public String nickV2;
    public int numberType;
    public String orgEmail;
    public List<Long> orgIdList;
    public AuthOrgObject orgInfo;
    public String orgInfoStr;
    public List<PersonStatusObject> personStatus;
    public String realName;
    public int registerIdentity;
    public long registerOrgId;
    public String registerOrgName;
    public String registerReasonCode;
    public UserProfileSettingsObject settings;
    public String stateCode;
    public int status;
    public long tag;
    public List<String> tagCodes;
    public long uid;
    public String uidCipher;
    public String userDingTalkId;
    public int userType;
    public int ver;
    public String workMobile;
    public String workMobileStateCode;

    /** Title settings of a user, by scene. */
    public static class UserTitleConfig implements Serializable {
    }

    /** The nick to show: nickV2 when set, else nick. */
    public String getNickV2() {
        // An empty nickV2 counts as unset just like null, so nickV2 "" falls back to nick, which
        // may itself be null.
        return nickV2 != null && nickV2.length() > 0 ? nickV2 : nick;
    }

    /** Stand-in for the data encryption of the client: hands the text back unchanged. */
    public static String staticDataEncrypt(String data) {
        return data;
    }

    /** Copies every field of from onto to; nothing happens when either is null. */
    public static void copyUserProfile(UserProfileObject from, UserProfileObject to) {
        if (from == null || to == null) {
            return;
        }
        // getDeclaredFields lists only fields declared by UserProfileObject itself, so a subclass
        // such as UserProfileExtensionObject keeps its own fields on the target untouched.
        for (java.lang.reflect.Field field : UserProfileObject.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Static fields such as CREATOR are skipped because they belong to no instance, and
            // setting a static final field reflectively would throw.
            if (java.lang.reflect.Modifier.isStatic(mod)) {
                continue;
            }
            try {
                // The copy is shallow: lists, maps, dates and nested objects end up shared by
                // reference between from and to, so a later change to one shows in the other.
                field.set(to, field.get(from));
            } catch (IllegalAccessException e) {
                // Every instance field here is public, so access is expected to succeed; any
                // failure surfaces as an unchecked exception, and callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The profile the model carries: uid, nick and avatar; null for a null model. */
    public static UserProfileObject fromIDLModel(UserProfileModel model) {
        if (model == null) {
            return null;
        }
        UserProfileObject object = new UserProfileObject();
        // A null boxed uid on the model maps to 0 instead of throwing on unboxing.
        object.uid = model.uid == null ? 0L : model.uid;
        object.nick = model.nick;
        object.avatarMediaId = model.avatarMediaId;
        return object;
    }

    /** The IDL model carrying this profile's uid, nick and avatar. */
    public UserProfileModel toIDLModel() {
        UserProfileModel model = new UserProfileModel();
        // uid is boxed into the model's Long; no profile field besides these three reaches the
        // model.
        model.uid = uid;
        model.nick = nick;
        model.avatarMediaId = avatarMediaId;
        return model;
    }

    /** The whole profile travels as one serialized value. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization throws at run time if any field holds a value that is not
        // Serializable, so every field type must stay serializable.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserProfileObject> CREATOR = new Creator<UserProfileObject>() {
        @Override
        public UserProfileObject createFromParcel(Parcel in) {
            // readSerializable rebuilds the object's written class, so a
            // UserProfileExtensionObject comes back as itself and the cast still holds.
            return (UserProfileObject) in.readSerializable();
        }

        @Override
        public UserProfileObject[] newArray(int size) {
            // Only sizes the array for the Parcelable machinery; its slots start null.
            return new UserProfileObject[size];
        }
    };
}

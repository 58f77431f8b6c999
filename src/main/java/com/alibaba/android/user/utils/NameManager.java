package com.alibaba.android.user.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import unnamed.NameToShowItem;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import unnamed.UserEngine;

/**
 * Which name a user is shown by. The names come from the kept profile: the alias the signed-in
 * user gave the person, the real name, and the nickname; a name in a group comes first when one
 * is known. Each strategy falls back down its order to the nickname.
 */
public final class NameManager {

    private static final NameManager INSTANCE = new NameManager();

    /** The simplified name schemes are in use. */
    public final boolean useSimplifiedScheme;

    private NameManager() {
        useSimplifiedScheme = GaeaConfigInterface.getInstance().getBoolean("contact", "name_scheme_simplify_android", false);
    }

    public static NameManager getInstance() {
        return INSTANCE;
    }

    public static UserProfileObject profile(long uid) {
        UserProfileObject profile = UserEngine.getInstance().getUserProfile(uid);
        if (profile == null) {
            UserProfileObject self = UserEngine.getInstance().getUserProfile();
            if (self != null && self.uid == uid) {
                profile = self;
            }
        }
        return profile;
    }

    static String first(String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }

    static NameToShowItem item(String corpId, long uid, long tid, String display, String secondary) {
        NameToShowItem item = new NameToShowItem(corpId, uid, tid);
        item.displayName = display;
        item.nameToShow = display;
        item.secondaryName = secondary == null ? "" : secondary;
        return item;
    }

    public static NameToShowItem getAliasOverNick(String corpId, long uid, long tid) {
        return nameOf(DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NICK, profile(uid), corpId, uid, tid);
    }

    public static NameToShowItem getGroupNickOverNick(boolean aliasFirst, String corpId, long uid, long tid) {
        return nameOf(aliasFirst ? DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK
                : DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.GROUP_NICK_OVER_NICK, profile(uid), corpId, uid, tid);
    }

    public static NameToShowItem getNameAndGroupNickOverNick(boolean aliasFirst, String corpId, long uid, long tid) {
        return nameOf(aliasFirst ? DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK
                : DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.NAME_AND_GROUP_NICK_OVER_NICK, profile(uid), corpId, uid, tid);
    }

    public static NameToShowItem getNameOverGroupNickOverNick(boolean aliasFirst, String corpId, long uid, long tid) {
        return nameOf(aliasFirst ? DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK
                : DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.NAME_OVER_GROUP_NICK_OVER_NICK, profile(uid), corpId, uid, tid);
    }

    /**
     * The name of the profile by the scheme: the alias first for the ALIAS_ schemes, then the real
     * name for the NAME_ schemes (the "and" schemes keep the nickname as the secondary name), then
     * the nickname. A missing profile gives empty names.
     */
    public static NameToShowItem nameOf(DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, UserProfileObject p, String corpId, long uid, long tid) {
        if (p == null || scheme == null) {
            return item(corpId, uid, tid, "", null);
        }
        String name = scheme.name();
        String alias = name.startsWith("ALIAS_") ? p.alias : null;
        String realName = name.contains("NAME_") && !name.equals("ALIAS_OVER_NICK") ? p.realName : null;
        String display = first(alias, realName, p.nick);
        String secondary = name.contains("NAME_AND_") && !display.equals(p.nick) ? p.nick : null;
        return item(corpId, uid, tid, display, secondary);
    }

    public void fetchAliasOverNick(String corpId, long uid, long tid, Callback<NameToShowItem> callback) {
        deliverResult(callback, getAliasOverNick(corpId, uid, tid));
    }

    public void fetchGroupNickOverNick(boolean aliasFirst, String corpId, long uid, long tid, Callback<NameToShowItem> callback) {
        deliverResult(callback, getGroupNickOverNick(aliasFirst, corpId, uid, tid));
    }

    public void fetchNameAndGroupNickOverNick(boolean aliasFirst, String corpId, long uid, long tid, Callback<NameToShowItem> callback) {
        deliverResult(callback, getNameAndGroupNickOverNick(aliasFirst, corpId, uid, tid));
    }

    public void fetchNameOverGroupNickOverNick(boolean aliasFirst, String corpId, long uid, long tid, Callback<NameToShowItem> callback) {
        deliverResult(callback, getNameOverGroupNickOverNick(aliasFirst, corpId, uid, tid));
    }

    public static void deliverResult(Callback<NameToShowItem> callback, NameToShowItem item) {
        CallbackUtils.onSuccess(callback, item);
    }
}

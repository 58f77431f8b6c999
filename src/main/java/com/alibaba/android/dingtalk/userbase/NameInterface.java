package com.alibaba.android.dingtalk.userbase;

import android.app.Application;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;

import java.util.List;

import unnamed.NameToShowItem;

/**
 * Module entry for the names shown for users (alias, org name, group nick, nick, by scheme),
 * registered as "module_userName". The user module's implementation answers these.
 */
@RegisterPlugin("module_userName")
public abstract class NameInterface extends BasePlugin {

    public static NameInterface getInstance() {
        return PluginManager.getInstance().getPlugin(NameInterface.class);
    }

    /** Called once with the application when the module is set up. */
    public void init(Application application) {
    }

    public abstract void getNameToShow(String corpId, long uid, long tid, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<NameToShowItem> callback);

    public abstract NameToShowItem getNameToShowSync(String corpId, long uid, long tid, DingtalkBaseConsts.NAME_SCHEME scheme);

    public abstract void getNamesToShow(String corpId, long tid, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameToShowItem>> callback);

    public abstract void getNamesToShowWithProfiles(String corpId, long tid, List<Long> uids, List<UserProfileObject> profileObjectList, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameToShowItem>> callback);

    public abstract void getNamesToShowSimplified(String corpId, long tid, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback);

    public abstract void getNamesToShowSimplifiedWithProfiles(String corpId, long tid, List<Long> uids, List<UserProfileObject> profileObjectList, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback);

    public abstract String resolveDisplayName(String firstChoice, String secondChoice, String aliasName, String nickName);

    /** Names of the users of a conversation (cid) in an org, by the simplified scheme. */
    public void fetchNameToShow(String cid, long orgId, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback) {
        getNamesToShowSimplified(cid, orgId, uids, scheme, callback);
    }

    /** As fetchNameToShow, with profiles the caller already has. */
    public void fetchNameToShowWithProfiles(String cid, long orgId, List<Long> uids, List<UserProfileObject> profiles, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback) {
        getNamesToShowSimplifiedWithProfiles(cid, orgId, uids, profiles, scheme, callback);
    }

    /** The name of a member of a session, now, from what is known locally. */
    public NameToShowItem getDisplayName(String cid, long sessionId, long uid, DingtalkBaseConsts.NAME_SCHEME scheme) {
        return getNameToShowSync(cid, uid, sessionId, scheme);
    }
}

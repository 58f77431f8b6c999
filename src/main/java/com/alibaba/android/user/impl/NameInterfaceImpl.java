/*
 * Picks the name to show for one user or a list of users, by turning a naming scheme into a call
 * on NameManager or NameListManager. For one user, the NameManager flag useSimplifiedScheme
 * decides whether the scheme is first reduced through NAME_SCHEME_SIMPLIFY.transform or switched
 * on as it is. Either way, each scheme lands on one of four name families, and a boolean picks the
 * variant used by the alias-first schemes. The async method answers only through its callback,
 * while the sync one returns the item or null. List requests go straight to NameListManager, and
 * resolveDisplayName merges candidate strings without using any manager.
 */
package com.alibaba.android.user.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.user.utils.NameManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;

import unnamed.MessageConcat;
import unnamed.NameListManager;
import unnamed.NameToShowItem;

@RegisterPlugin("module_userName_impl")
public class NameInterfaceImpl extends NameInterface {
    /**
     * Does no setup, because every call fetches the NameManager or NameListManager singleton it
     * needs.
     */
    @Override
    public void init(Application application) {

    }

    /**
     * The result arrives only through the callback: a null scheme, or one with no simplified form,
     * gets an item with empty names, while a scheme not matched by the switch gets an exception
     * instead.
     */
    @Override
    public final void getNameToShow(String corpId, long uid, long tid, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<NameToShowItem> callback) {
        NameManager nameManager = NameManager.getInstance();
        // The flag is read once per call, so a change affects only later calls.
        if (nameManager.useSimplifiedScheme) {
            DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY simplifyScheme = DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.transform(scheme);
            // A null simplified scheme is answered here, because a switch on a null enum would
            // throw a NullPointerException.
            if(simplifyScheme == null){
                NameToShowItem nameToShow = new NameToShowItem(corpId, uid, tid);
                // Empty strings rather than null give the caller names it can show without further
                // null checks.
                nameToShow.displayName = "";
                nameToShow.secondaryName = "";
                NameManager.deliverResult(callback, nameToShow);
                return;
            }

            // Schemes named ALIAS_OVER_ pass true and the others pass false; ALIAS_OVER_NICK has
            // its own method with no flag.
            switch (simplifyScheme) {
                case ALIAS_OVER_GROUP_NICK_OVER_NICK:
                    nameManager.fetchGroupNickOverNick(true, corpId, uid, tid, callback);
                    break;
                case ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK:
                    nameManager.fetchNameAndGroupNickOverNick(true, corpId, uid, tid, callback);
                    break;
                case ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK:
                    nameManager.fetchNameOverGroupNickOverNick(true, corpId, uid, tid, callback);
                    break;
                case ALIAS_OVER_NICK:
                    nameManager.fetchAliasOverNick(corpId, uid, tid, callback);
                    break;
                case GROUP_NICK_OVER_NICK:
                    nameManager.fetchGroupNickOverNick(false, corpId, uid, tid, callback);
                    break;
                case NAME_AND_GROUP_NICK_OVER_NICK:
                    nameManager.fetchNameAndGroupNickOverNick(false, corpId, uid, tid, callback);
                    break;
                case NAME_OVER_GROUP_NICK_OVER_NICK:
                    nameManager.fetchNameOverGroupNickOverNick(false, corpId, uid, tid, callback);
                    break;
                // Any constant not listed above ends here, and the callback gets an error code
                // rather than an empty item as in the null case.
                default:
                    CallbackUtils.onException(callback, "error_name_null_code", "error_name_null_msg");
                    break;
            }
        } else {
            // The null check comes before the switch, since switching on a null enum throws.
            if(scheme == null){
                NameToShowItem nameToShow = new NameToShowItem(corpId, uid, tid);
                nameToShow.displayName = "";
                nameToShow.secondaryName = "";
                NameManager.deliverResult(callback, nameToShow);
                return;
            }

            // Single chat uses alias over nick, and group schemes split by group kind into the
            // three other families. Within each kind, chat, session, member, at-list and
            // notification pass true, while at-content and system message pass false; for example,
            // AT_CONTENT_GROUP_ENTERPRISE leads to fetchNameAndGroupNickOverNick(false, ...).
            switch (scheme) {
                case CHAT_SINGLE: {
                    nameManager.fetchAliasOverNick(corpId, uid, tid, callback);
                    break;
                }
                case CHAT_GROUP_NORMAL:
                case SESSION_GROUP_NORMAL:
                case MEMBER_GROUP_NORMAL:
                case AT_LIST_GROUP_NORMAL:
                case NOTIFICATION_GROUP_NORMAL:{
                    nameManager.fetchGroupNickOverNick(true, corpId, uid, tid, callback);
                    break;
                }
                case AT_CONTENT_GROUP_NORMAL:
                case SYSTEM_MSG_GROUP_NORMAL:{
                    nameManager.fetchGroupNickOverNick(false, corpId, uid, tid, callback);
                    break;
                }
                case CHAT_GROUP_ENTERPRISE:
                case SESSION_GROUP_ENTERPRISE:
                case MEMBER_GROUP_ENTERPRISE:
                case AT_LIST_GROUP_ENTERPRISE:
                case NOTIFICATION_GROUP_ENTERPRISE:{
                    nameManager.fetchNameAndGroupNickOverNick(true, corpId, uid, tid, callback);
                    break;
                }
                case AT_CONTENT_GROUP_ENTERPRISE:
                case SYSTEM_MSG_GROUP_ENTERPRISE:{
                    nameManager.fetchNameAndGroupNickOverNick(false, corpId, uid, tid, callback);
                    break;
                }
                case CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME:{
                    nameManager.fetchNameOverGroupNickOverNick(true, corpId, uid, tid, callback);
                    break;
                }
                case AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME:{
                    nameManager.fetchNameOverGroupNickOverNick(false, corpId, uid, tid, callback);
                    break;
                }
                default:
                    CallbackUtils.onException(callback, "error_name_null_code", "error_name_null_msg");
                    break;
            }
        }
    }

    /**
     * Uses the same mapping as getNameToShow, but with the static NameManager getters. It returns
     * null for a null scheme, a null simplified scheme or an unmatched constant, where the async
     * form delivers an empty item or an error.
     */
    @Override
    public final NameToShowItem getNameToShowSync(String corpId, long uid, long tid, DingtalkBaseConsts.NAME_SCHEME scheme) {
        NameManager nameManager = NameManager.getInstance();
        if (nameManager.useSimplifiedScheme) {
            DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY simplifyScheme = DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY.transform(scheme);

            // Without this check, a null from transform would throw inside the switch instead of
            // falling through to the null return.
            if(simplifyScheme != null){
                switch (simplifyScheme) {
                    case ALIAS_OVER_GROUP_NICK_OVER_NICK:
                        return NameManager.getGroupNickOverNick(true, corpId, uid, tid);
                    case ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK:
                        return NameManager.getNameAndGroupNickOverNick(true, corpId, uid, tid);
                    case ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK:
                        return NameManager.getNameOverGroupNickOverNick(true, corpId, uid, tid);
                    case ALIAS_OVER_NICK:
                        return NameManager.getAliasOverNick(corpId, uid, tid);
                    case GROUP_NICK_OVER_NICK:
                        return NameManager.getGroupNickOverNick(false, corpId, uid, tid);
                    case NAME_AND_GROUP_NICK_OVER_NICK:
                        return NameManager.getNameAndGroupNickOverNick(false, corpId, uid, tid);
                    case NAME_OVER_GROUP_NICK_OVER_NICK:
                        return NameManager.getNameOverGroupNickOverNick(false, corpId, uid, tid);
                }
            }
        } else if (scheme != null) {
            switch (scheme) {
                case CHAT_SINGLE: {
                    return NameManager.getAliasOverNick(corpId, uid, tid);
                }
                case CHAT_GROUP_NORMAL:
                case SESSION_GROUP_NORMAL:
                case MEMBER_GROUP_NORMAL:
                case AT_LIST_GROUP_NORMAL:
                case NOTIFICATION_GROUP_NORMAL:{
                    return NameManager.getGroupNickOverNick(true, corpId, uid, tid);
                }
                case AT_CONTENT_GROUP_NORMAL:
                case SYSTEM_MSG_GROUP_NORMAL:{
                    return NameManager.getGroupNickOverNick(false, corpId, uid, tid);
                }
                case CHAT_GROUP_ENTERPRISE:
                case SESSION_GROUP_ENTERPRISE:
                case MEMBER_GROUP_ENTERPRISE:
                case AT_LIST_GROUP_ENTERPRISE:
                case NOTIFICATION_GROUP_ENTERPRISE:{
                    return NameManager.getNameAndGroupNickOverNick(true, corpId, uid, tid);
                }
                case AT_CONTENT_GROUP_ENTERPRISE:
                case SYSTEM_MSG_GROUP_ENTERPRISE:{
                    return NameManager.getNameAndGroupNickOverNick(false, corpId, uid, tid);
                }
                case CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME:{
                    return NameManager.getNameOverGroupNickOverNick(true, corpId, uid, tid);
                }
                case AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME:
                case SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME:{
                    return NameManager.getNameOverGroupNickOverNick(false, corpId, uid, tid);
                }
            }
        }
        // Reached whenever no case returned, so callers must handle null.
        return null;
    }

    /**
     * Passes null as the profile list; the WithProfiles variant below hands its list through
     * unchanged.
     */
    @Override
    public final void getNamesToShow(String corpId, long tid, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameToShowItem>> callback) {
        NameListManager.getInstance().getNamesToShow(corpId, tid, uids, null, scheme, callback);
    }
    @Override
    public final void getNamesToShowWithProfiles(String corpId, long tid, List<Long> uids, List<UserProfileObject> profileObjectList, DingtalkBaseConsts.NAME_SCHEME scheme, Callback<List<NameToShowItem>> callback) {
        NameListManager.getInstance().getNamesToShow(corpId, tid, uids, profileObjectList, scheme, callback);
    }

    /**
     * Same forwarding as above, but for a scheme that is already simplified, so no transform
     * happens here.
     */
    @Override
    public final void getNamesToShowSimplified(String corpId, long tid, List<Long> uids, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback) {
        NameListManager.getInstance().getNamesToShowSimplified(corpId, tid, uids, null, scheme, callback);
    }
    @Override
    public final void getNamesToShowSimplifiedWithProfiles(String corpId, long tid, List<Long> uids, List<UserProfileObject> profileObjectList, DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme, Callback<List<NameToShowItem>> callback) {
        NameListManager.getInstance().getNamesToShowSimplified(corpId, tid, uids, profileObjectList, scheme, callback);
    }

    /**
     * Priority runs firstChoice, then an alias/nick combination, then secondChoice, with emptiness
     * judged by TextUtils.isEmpty. For example, firstChoice empty, alias empty and nick "Bo" give
     * "Bo"; if all of those are empty and secondChoice is "Cy", the result is "Cy". If everything
     * is empty, aliasName is returned as it is, which may be null.
     */
    @Override
    public final String resolveDisplayName(String firstChoice, String secondChoice, String aliasName, String nickName) {
        String choice = firstChoice;
        // Without a first choice, use "alias(nick)", or whichever of the two is present
        if (TextUtils.isEmpty(choice)) {
            if (!TextUtils.isEmpty(nickName)) {
                if (TextUtils.isEmpty(aliasName)) {
                    choice = nickName;
                } else {
                    // When both alias and nick are present, the pieces alias, "(", nick and ")"
                    // are joined by MessageConcat.concat.
                    choice = MessageConcat.concat(aliasName, "(", nickName, ")");
                }
            } else {
                // With no nick, the alias is taken even when it is empty or null; the check below
                // then falls back to secondChoice.
                choice = aliasName;
            }
        }
        // secondChoice is used only when none of the earlier steps produced a non-empty value.
        if (TextUtils.isEmpty(choice) && !TextUtils.isEmpty(secondChoice)) {
            choice = secondChoice;
        }
        return choice;
    }
}

/*
 * Static helpers that classify IM conversations and read derived values from them. Most checks
 * combine three inputs: the conversation's type, its numeric tag, and string keys in its extension
 * map such as bizType, deptId, ids, isAllUsrGrp and isMrgGroup. Several checks also come in a twin
 * form that takes a raw tag and extension map, so a DingtalkConversation that holds only a map is
 * classified the same way. The org id from getOrgId or parseOrgId feeds the real-name,
 * encryption-level, corp-id and private-group checks, and those results then choose name schemes,
 * icons and group tags. Single-chat ids have the form "smallerUid:largerUid": buildConversationId
 * creates them and they are parsed back against the current uid. The asynchronous helpers wrap
 * ConversationService lookups and member fetches and report through Callback or ApiEventListener;
 * values worth keeping, such as owner_id, are cached in the conversation's local extras.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME_CATEGORY;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationGroupType;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.android.dingtalkim.industry.idl.IndustryGroupIService;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.android.dingtalkim.setting.groupswitch.MemberOrgIdsParser;
import com.alibaba.android.dingtalkim.setting.groupswitch.MemberOrgIdsParser.MemberOrgIdsItem;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Conversation.ConversationStatus;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Member.RoleType;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.permission.PermissionObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import unnamed.ActivityUtils;
import unnamed.AggEntranceUtils;
import unnamed.AllMemberGroupTag;
import unnamed.AppContextHolder;
import unnamed.AtMessageAnchorCache;
import unnamed.ChannelGroupTag;
import unnamed.CollectionChecker;
import unnamed.ConversationChecker;
import unnamed.ConversationReadMarker;
import unnamed.ConversationRpcProvider;
import unnamed.ConversationTypeHelper;
import unnamed.ConversationUtils3;
import unnamed.CooperationGroupTag;
import unnamed.CooperationOrgResolver;
import unnamed.DepartmentGroupTag;
import unnamed.EnterGroupSecurityConfig;
import unnamed.GroupTag;
import unnamed.GroupTagConfigRegistry;
import unnamed.GroupTagFactory;
import unnamed.IdlServiceFactory;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.ImServiceLocator;
import unnamed.ImSwitchUtils;
import unnamed.BusinessCardsUrlCallback;
import unnamed.IndustryGroupTag;
import unnamed.IndustryMeetingGroupTag;
import unnamed.InternalGroupTag;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ManageGroupTag;
import unnamed.MessageUtils;
import unnamed.NameToShowFetcher;
import unnamed.NameToShowItem;
import unnamed.NumberParser;
import unnamed.PluginManager2;
import unnamed.R;
import unnamed.ServiceGroupTag;
import unnamed.SessionUtils;
import unnamed.SpecialBizGroupTag;
import unnamed.SpmTracker;
import unnamed.StringUtils;
import unnamed.TelConfSession;
import unnamed.UserNameBinder;

/**
 * Every member is static and the class holds no per-instance state, so callers use it only through
 * its static methods.
 */
public final class ConversationUtils {
    // When on, the peer uid is read from the conversation instead of being parsed from its id.
    private static boolean peerIdEnabled = ImSwitchUtils.isGetUidOptEnabled();

    /**
     * fetchOwnerId and fetchOwnerIdById report through this interface: onSuccess receives the open
     * id of the first member whose role is MASTER, and onFailed is called when there are no
     * members, no such member, or the fetch fails.
     */
    public interface ConversationOwnerCallback {
        void onFailed();

        void onSuccess(long ownerId);
    }

    public interface ConversationUtilsProxy {
        int getConversationDescIconResId(Conversation conversation);

        int getGroupDescIconResId(Conversation conversation);

        String getGroupEnterpriseName(Conversation conversation);

        boolean showRightBottomSafeIcon(Conversation conversation);

        boolean supportGroupId(Conversation conversation);
    }

    /**
     * A null conversation counts as ended, so callers may treat "no conversation" and "quit,
     * kicked out or disbanded" the same way; any other status gives false.
     */
    public static boolean isEnded(Conversation conversation) {
        if (conversation == null) {
            return true;
        }
        ConversationStatus status = conversation.status();
        if (status == ConversationStatus.QUIT || status == ConversationStatus.KICKOUT || status == ConversationStatus.DISBAND) {
            return true;
        }
        return false;
    }

    /**
     * Needs a non-null conversation and role. A tag-2 conversation that carries a deptId extension
     * is always refused before the role check in ConversationUtils3 runs.
     */
    public static boolean isRoleAllowed(Conversation conversation, RoleType roleType) {
        return conversation != null && roleType != null && (2 != conversation.tag() || conversation.extension("deptId") == null) && ConversationUtils3.hasRole(roleType, conversation, false);
    }

    /**
     * Null-safe; only tag 4 matters here and the conversation type is not checked.
     */
    public static boolean isBurnChat(Conversation conversation) {
        return conversation != null && 4 == conversation.tag();
    }

    /**
     * A null map or a blank groupTagConfig value both give false, so callers may pass
     * conversation.extension() directly.
     */
    public static boolean hasGroupTagConfig(Map<String, String> extension) {
        if (extension == null) {
            return false;
        }
        return !StringUtils.isBlank(extension.get("groupTagConfig"));
    }

    /**
     * Both conditions are needed: type 2 together with tag 2. A tag-2 conversation of any other
     * type is not treated as an enterprise group.
     */
    public static boolean isEnterpriseGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && 2 == conversation.tag();
    }

    /**
     * The result is an enterprise group that is neither the internal-cooperation kind nor the
     * special-business kind, so removing either test makes this return true for those groups as
     * well.
     */
    public static boolean isPlainEnterpriseGroup(Conversation conversation) {
        return isEnterpriseGroup(conversation) && !isInternalCooperation(conversation) && !isSpecialBizGroup(conversation);
    }

    /**
     * The tagCodes value must match the literal exactly, so a different order or added spaces give
     * false.
     */
    public static boolean isInternalCooperation(Conversation conversation) {
        return conversation != null && "internal,b2b-eco".equals(conversation.extension("tagCodes"));
    }

    /**
     * True for tag 13 whatever the map holds, or for tag 0 when the map has a non-empty ids value.
     * Example: tag 0 with ids "11,12" gives true, and tag 0 with no ids gives false.
     */
    private static boolean isCooperationTag(long tag, Map<String, String> map) {
        if (isIdsTag(tag)) {
            return true;
        }
        if (tag == 0 && map != null && !TextUtils.isEmpty(map.get("ids"))) {
            return true;
        }
        return false;
    }

    public static boolean isSpecialBizGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && isSpecialBizGroupTag(conversation.tag(), conversation.extension());
    }

    /**
     * All four must hold: tag 2, a non-null map, a non-empty id, and bizType exactly "28". The
     * type is not checked here; isSpecialBizGroup adds the type-2 check.
     */
    private static boolean isSpecialBizGroupTag(long tag, Map<String, String> map) {
        if (2 != tag || map == null || TextUtils.isEmpty(map.get("id")) || !"28".equals(map.get("bizType"))) {
            return false;
        }
        return true;
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return conversation != null && 2 == conversation.type();
    }

    /**
     * Unlike isCooperationTag, this requires type 2 and a non-empty ids value even for tag 13, so
     * a tag-13 group without ids gives false here.
     */
    public static boolean hasMemberIds(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && (0 == conversation.tag() || 13 == conversation.tag()) && !TextUtils.isEmpty(conversation.extension("ids"));
    }

    /**
     * Tag 13 also returns true here. getIconResId, getGroupTagConfigsFromMap and
     * getConversationGroupType test isCooperationTag first, so tag 13 never reaches the industry
     * result in those callers.
     */
    private static boolean isIndustryTag(long tag, Map<String, String> map) {
        if (isIdsTag(tag)) {
            return true;
        }
        if (tag != 0 || map == null || !"14".equals(map.get("bizType"))) {
            return false;
        }
        return true;
    }

    /**
     * Both must hold: an enterprise group with a deptId that is not marked all-user, and bizType
     * "18".
     */
    public static boolean isCustomerDeptGroup(Conversation conversation) {
        return isDeptGroupNotAllUser(conversation) && isBizType18Conversation(conversation);
    }

    /**
     * Because this negates isDeptGroupNotAllUser, an enterprise group with bizType "18" and no
     * deptId also counts, as does one whose isAllUsrGrp is "1".
     */
    public static boolean isAllUserCustomerGroup(Conversation conversation) {
        return isEnterpriseGroup(conversation) && !isDeptGroupNotAllUser(conversation) && isBizType18Conversation(conversation);
    }

    public static boolean isEducationGroup(Conversation conversation) {
        return conversation != null && ConversationChecker.isGroup(conversation) && "19".equals(conversation.extension("bizType")) && "education".equals(conversation.extension("groupTagConfig"));
    }

    public static boolean isEnterpriseTag(long tag) {
        return 2 == tag;
    }

    private static boolean isBizType18(Map<String, String> extension) {
        return extension != null && "18".equals(extension.get("bizType"));
    }

    public static boolean isBizType18Conversation(Conversation conversation) {
        return conversation != null && ConversationChecker.isGroup(conversation) && "18".equals(conversation.extension("bizType"));
    }

    /**
     * A missing or unparsable svc_grp_main_org_id gives 0, the same value as a null conversation.
     */
    public static long getMainOrgId(Conversation conversation) {
        return conversation == null ? 0 : NumberParser.parseLong(conversation.extension("svc_grp_main_org_id"), 0);
    }

    /**
     * Tag 0, bizType "14" and subBizType "1" must all match; a null map gives false.
     */
    private static boolean isSubBizType1Group(long tag, Map<String, String> map) {
        if (tag != 0 || map == null || !"14".equals(map.get("bizType")) || !"1".equals(map.get("subBizType"))) {
            return false;
        }
        return true;
    }

    /**
     * Tag 0 is required, so a tag-2 group with bizType "14" gives false.
     */
    public static boolean isBizType14Group(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && 0 == conversation.tag() && "14".equals(conversation.extension("bizType"));
    }

    public static boolean isMissionGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && "mission".equals(conversation.extension("groupTagConfig"));
    }

    public static boolean isBizType14SubType1(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && 0 == conversation.tag() && "14".equals(conversation.extension("bizType")) && "1".equals(conversation.extension("subBizType"));
    }

    public static boolean isAttendanceGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && "20".equals(conversation.extension("bizType")) && "attendance".equals(conversation.extension("groupTagConfig"));
    }

    public static boolean hasSceneGroupCode(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && !TextUtils.isEmpty(conversation.extension("sceneGroupCode"));
    }

    /**
     * Also depends on the enter-group security gray switch, so the same conversation can change
     * result when that switch flips.
     */
    public static boolean isNormalGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && TextUtils.equals(conversation.extension("normalGroup"), "1") && ImGrayUtil.isEnterGroupSecurityEnabled();
    }

    public static boolean hasWorkspaceId(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.extension("workspace_id"));
    }

    public static long getWorkspaceId(Conversation conversation) {
        return conversation == null ? 0 : NumberParser.parseLong(conversation.extension("workspace_id"), 0);
    }

    /**
     * The config switch is checked first and defaults to on. A missing addFriendManageable value
     * counts as manageable; only the literal "0" turns it off.
     */
    public static boolean isAddFriendManageable(Conversation conversation) {
        if (!ConfigInterface.getInstance().getBoolean(ConfigKey.MANAGE_ADD_FRIENDS_ENABLED, true)) {
            return false;
        }
        return ConversationChecker.isGroup(conversation) && !"0".equals(conversation.extension("addFriendManageable"));
    }

    /**
     * Only the literal "1" in a type-2 conversation counts as forbidden.
     */
    public static boolean isAddFriendForbidden(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && TextUtils.equals("1", conversation.extension("addFriendForbidden"));
    }

    /**
     * Restricted only when adding friends is forbidden and the current user is not a manager. Even
     * then, a manager uid escapes the restriction only when membersToAdminChat is off. Example:
     * forbidden, self not manager, uid is a manager and membersToAdminChat is "1" gives true.
     */
    public static boolean isAddFriendRestricted(Conversation conversation, long uid) {
        return isAddFriendForbidden(conversation) && !ConversationUtils3.isSelfManager(conversation) && (!ConversationUtils3.isManager(conversation, uid) || isMembersToAdminChat(conversation));
    }

    public static boolean isMembersToAdminChat(Conversation conversation) {
        return conversation != null && TextUtils.equals("1", conversation.extension("membersToAdminChat"));
    }

    public static boolean isFilesHelper(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return isFilesHelperConversation(conversation);
    }

    /**
     * The internal-cooperation case returns true without reading org settings. Otherwise the org
     * id must come from getOrgId, which is only non-zero for tags 2, 9, 4 and 7, and the cached
     * org settings must have groupRealName set; missing settings give false.
     */
    public static boolean isRealNameGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (isInternalCooperation(conversation)) {
            return true;
        }
        long orgId = getOrgId(conversation);
        if (orgId <= 0) {
            return false;
        }
        OrganizationSettingsObject settings = UserEngineInterface.getInstance().getOrganizationSettings(orgId);
        if (settings == null || !settings.groupRealName) {
            return false;
        }
        return true;
    }

    /**
     * Type 1 and type 3 are handled like single chats. Unlike the other scheme methods, this one
     * uses isEnterpriseGroup directly and not hasGroupNickEnabled, so open-join visibility does
     * not affect it.
     */
    public static NAME_SCHEME getNameScheme(Conversation conversation) {
        if (conversation == null) {
            return NAME_SCHEME.CHAT_SINGLE;
        }
        if (1 == conversation.type() || 3 == conversation.type()) {
            return NAME_SCHEME.CHAT_SINGLE;
        }
        if (isEnterpriseGroup(conversation)) {
            if (isRealNameGroup(conversation)) {
                return NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
            }
            return NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE;
        }
        return NAME_SCHEME.AT_CONTENT_GROUP_NORMAL;
    }

    public static NAME_SCHEME_SIMPLIFY getNameSchemeSimplify(Conversation conversation) {
        return getNameSchemeSimplify(conversation, true);
    }

    /**
     * Returns null only for a null conversation. For groups, includeAlias picks between the
     * ALIAS_OVER_... and the plain families, and each family then splits three ways: group nick
     * not enabled, real-name group, or otherwise.
     */
    public static NAME_SCHEME_SIMPLIFY getNameSchemeSimplify(Conversation conversation, boolean includeAlias) {
        NAME_SCHEME_SIMPLIFY scheme = null;
        if (conversation != null) {
            if (conversation.type() == Conversation.TYPE_SINGLE || conversation.type() == 3) {
                scheme = NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NICK;
            } else if (includeAlias) {
                if (!hasGroupNickEnabled(conversation)) {
                    scheme = NAME_SCHEME_SIMPLIFY.ALIAS_OVER_GROUP_NICK_OVER_NICK;
                } else if (isRealNameGroup(conversation)) {
                    scheme = NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NAME_OVER_GROUP_NICK_OVER_NICK;
                } else {
                    scheme = NAME_SCHEME_SIMPLIFY.ALIAS_OVER_NAME_AND_GROUP_NICK_OVER_NICK;
                }
            } else if (!hasGroupNickEnabled(conversation)) {
                scheme = NAME_SCHEME_SIMPLIFY.GROUP_NICK_OVER_NICK;
            } else if (isRealNameGroup(conversation)) {
                scheme = NAME_SCHEME_SIMPLIFY.NAME_OVER_GROUP_NICK_OVER_NICK;
            } else {
                scheme = NAME_SCHEME_SIMPLIFY.NAME_AND_GROUP_NICK_OVER_NICK;
            }
        }
        return scheme;
    }

    /**
     * A null conversation gives null, while single and type-3 chats give CHAT_SINGLE for any
     * category. For groups, each category follows the same three-step choice; categories without
     * their own case fall to the CHAT_GROUP_... schemes.
     */
    public static NAME_SCHEME getNameSchemeByCategory(Conversation conversation, NAME_SCHEME_CATEGORY category) {
        if (conversation == null) {
            return null;
        }
        if (conversation.type() == Conversation.TYPE_SINGLE || conversation.type() == 3) {
            return NAME_SCHEME.CHAT_SINGLE;
        }
        switch (category) {
            case SYSTEM_MSG:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.SYSTEM_MSG_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.SYSTEM_MSG_GROUP_ENTERPRISE;
            case NOTIFICATION:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.NOTIFICATION_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.NOTIFICATION_GROUP_ENTERPRISE;
            case MEMBER:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.MEMBER_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.MEMBER_GROUP_ENTERPRISE;
            case SESSION:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.SESSION_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.SESSION_GROUP_ENTERPRISE;
            case AT_CONTENT:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.AT_CONTENT_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.AT_CONTENT_GROUP_ENTERPRISE;
            case AT_LIST:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.AT_LIST_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.AT_LIST_GROUP_ENTERPRISE;
            default:
                if (!hasGroupNickEnabled(conversation)) {
                    return NAME_SCHEME.CHAT_GROUP_NORMAL;
                }
                if (isRealNameGroup(conversation)) {
                    return NAME_SCHEME.CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME;
                }
                return NAME_SCHEME.CHAT_GROUP_ENTERPRISE;
        }
    }

    /**
     * Needs an enterprise group. If the group is not open-join, or the open-join fix switch is
     * off, the result is true. Otherwise it depends on orgEmpNameVisible being "1".
     */
    private static boolean hasGroupNickEnabled(Conversation conversation) {
        if (!isEnterpriseGroup(conversation)) {
            return false;
        }
        if (!isOpenJoinGroup(conversation) || !ImSwitchUtils.isOpenJoinOrgEmpFixEnabled()) {
            return true;
        }
        return isOrgNameVisible(conversation);
    }

    /**
     * An enterprise group returns its org id even when that is 0, and does not fall back to the
     * workspace id.
     */
    public static long getOrgIdOrWorkspaceId(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        if (isEnterpriseGroup(conversation)) {
            return getOrgId(conversation);
        }
        if (hasWorkspaceId(conversation)) {
            return getWorkspaceId(conversation);
        }
        return 0;
    }

    /**
     * Which source is used depends on peerIdEnabled: the conversation's own peer id, or the id
     * parsed from the conversation id.
     */
    public static long getPeerUid(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        if (peerIdEnabled) {
            return conversation.getPeerId();
        }
        return getPeerIdFromConversationId(conversation.conversationId());
    }

    /**
     * For an id "a:b", if a equals the current uid the result is b; otherwise it is a. Example:
     * with current uid 100, "100:200" gives 200 and "50:100" gives 50. Any id that does not split
     * into exactly two parts gives 0, and so does a parse failure.
     */
    @Deprecated
    public static long getPeerIdFromConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return 0;
        }
        long peerId = 0;
        try {
            String[] split = conversationId.split(":");
            if (split.length == 2) {
                long firstId = NumberParser.parseLong(split[0], 0);
                if (firstId == AppContextHolder.getInstance().userSession.getCurrentUid()) {
                    peerId = NumberParser.parseLong(split[1], 0);
                } else {
                    peerId = firstId;
                }
            }
        } catch (Exception unused) {
        }
        return peerId;
    }

    /**
     * Single chats (TYPE_SINGLE) map to "peerUid:" with a trailing colon, for example peer 42
     * gives "42:". Every other type, type 3 included, uses the raw conversation id.
     */
    public static String getConversationKey(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.type() == Conversation.TYPE_SINGLE) {
            return getPeerUid(conversation) + ":";
        }
        return conversation.conversationId();
    }

    /**
     * Like getConversationKey, but a single chat yields the bare peer uid as a string, with no
     * colon.
     */
    public static String getConversationIdString(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        if (conversation.type() == Conversation.TYPE_SINGLE) {
            return Long.toString(getPeerUid(conversation));
        }
        return conversation.conversationId();
    }

    /**
     * An id containing ":" is reduced to the peer uid, so "100:200" with current uid 100 gives
     * "200". An id that cannot be parsed becomes "0" and not null.
     */
    public static String normalizeConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        if (conversationId.contains(":")) {
            return Long.toString(getPeerIdFromConversationId(conversationId));
        }
        return conversationId;
    }

    /**
     * Unlike getPeerIdFromConversationId, the first part is read with Long.parseLong, so a
     * non-numeric first part throws and is caught, giving 0. Example: "x:5" gives 0.
     */
    public static long parseOtherUid(String conversationId) {
        long otherUid;
        if (TextUtils.isEmpty(conversationId)) {
            return 0;
        }
        try {
            String[] split = conversationId.split(":");
            otherUid = 0;
            if (split.length == 2) {
                if (Long.parseLong(split[0]) == AppContextHolder.getInstance().userSession.getCurrentUid()) {
                    otherUid = NumberParser.parseLong(split[1], 0);
                } else {
                    otherUid = NumberParser.parseLong(split[0], 0);
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return otherUid;
    }

    /**
     * The smaller uid always comes first, so both users get the same id. Example: (7, 3) gives
     * "3:7", and (5, 5) gives "5:5".
     */
    public static String buildConversationId(long firstUid, long secondUid) {
        if (firstUid < secondUid) {
            return firstUid + ":" + secondUid;
        }
        return secondUid + ":" + firstUid;
    }

    public static boolean isSelfConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return isSelfConversationId(conversation.conversationId());
    }

    /**
     * The self chat is the id built from the current uid twice, for example "5:5" for uid 5.
     */
    public static boolean isSelfConversationId(String conversationId) {
        if (!TextUtils.isEmpty(conversationId)) {
            long currentUid = AppContextHolder.getInstance().userSession.getCurrentUid();
            if (TextUtils.equals(conversationId, buildConversationId(currentUid, currentUid))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The expected id is rebuilt on each call from AccountInterface's current uid, so the
     * comparison follows the signed-in account.
     */
    public static boolean isFilesHelperConversation(Conversation conversation) {
        if (conversation == null || conversation.conversationId() == null || !conversation.conversationId().equals(getFilesHelperConversationId())) {
            return false;
        }
        return true;
    }

    // The files helper is a single chat with a fixed peer uid.
    public static String getFilesHelperConversationId() {
        return buildConversationId(AccountInterface.getInstance().getCurrentUid(), 4248001);
    }

    /**
     * Builds the same pairing as getFilesHelperConversationId, but for any given uid instead of
     * the current one.
     */
    public static String getFixedConversationId(long uid) {
        return buildConversationId(uid, 4248001);
    }

    public static boolean isFilesHelperEnabled() {
        return FeatureSwitchInterface.getInstance().isEnabled("f_files_helper_setting_v2");
    }

    /**
     * Asks the conversation service to create a conversation with the files-helper peer uid; the
     * result or the error goes to the caller's callback.
     */
    public static void createFilesHelperConversation(Callback<Conversation> callback) {
        IMEngine.getIMService(ConversationService.class).createConversation(callback, null, null, null, 1, Long.valueOf(4248001L));
    }

    /**
     * These three ids have the same shape as the files-helper id: the current uid paired with a
     * fixed peer uid.
     */
    public static String getHelperConversationId() {
        return buildConversationId(AccountInterface.getInstance().getCurrentUid(), 20998);
    }

    public static String getSecondHelperConversationId() {
        return buildConversationId(AccountInterface.getInstance().getCurrentUid(), 20991);
    }

    public static String getThirdHelperConversationId() {
        return buildConversationId(AccountInterface.getInstance().getCurrentUid(), 20986);
    }

    /**
     * Passes success and failure on to the caller and drops progress updates.
     */
    public static void getConversationById(String conversationId, final Callback<Conversation> callback) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            public void onSuccess(Conversation conversation) {
                callback.onSuccess(conversation);
            }

            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            public void onProgress(Conversation conversation, int progress) {
            }
        }, conversationId);
    }

    /**
     * Same as getConversationById, applied to the current account's files-helper id.
     */
    public static void getFilesHelperConversation(final Callback<Conversation> callback) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            public void onSuccess(Conversation conversation) {
                callback.onSuccess(conversation);
            }

            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            public void onProgress(Conversation conversation, int progress) {
            }
        }, getFilesHelperConversationId());
    }

    /**
     * An explicit limit from the conversation wins. Otherwise the size is inferred: more than 1000
     * members gives 1500, and 1000 members or fewer, or a null conversation, gives 1000.
     */
    public static int getMemberLimit(Conversation conversation) {
        if (conversation == null) {
            return 1000;
        }
        if (conversation.getMemberLimit() != 0) {
            return conversation.getMemberLimit();
        }
        if (conversation.totalMembers() > 1000) {
            return 1500;
        }
        return 1000;
    }

    /**
     * Any null, either the given id or the conversation or its id, gives false; the comparison is
     * an exact string match.
     */
    public static boolean isSameConversation(String conversationId, Conversation conversation) {
        if (conversationId == null || conversation == null || conversation.conversationId() == null || !conversationId.equals(conversation.conversationId())) {
            return false;
        }
        return true;
    }

    /**
     * Nothing is called when the conversation or the callback is null. The owner id is cached in
     * local extras under owner_id, and a missing entry or "0" triggers a member fetch.
     */
    public static void fetchOwnerId(Conversation conversation, ConversationOwnerCallback conversationOwnerCallback) {
        if (conversation != null && conversationOwnerCallback != null) {
            Map<String, String> localExtras = conversation.localExtras();
            if (localExtras == null) {
                localExtras = new HashMap<>();
            }
            // A cached, non-zero value is returned right away in the else branch; a cached value
            // that cannot be parsed is reported as 0.
            if (!localExtras.containsKey("owner_id") || "0".equals(localExtras.get("owner_id"))) {
                final Map<String, String> map = localExtras;
                conversation.getMembers(new Callback<List<Member>>() {
                    public void onSuccess(List<Member> list) {
                        long ownerId = 0;
                        if (list == null || list.isEmpty()) {
                            if (conversationOwnerCallback != null) {
                                conversationOwnerCallback.onFailed();
                            }
                            return;
                        }
                        // Stops at the first member with the MASTER role that has a user. Members
                        // without a user are skipped.
                        Iterator<Member> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Member next = it.next();
                            if (next != null && next.roleType() == RoleType.MASTER && next.user() != null) {
                                ownerId = next.user().openId();
                                break;
                            }
                        }
                        // Only a non-zero owner id is cached and reported. Writing the map back
                        // through updateLocalExtras is what makes later calls take the fast path.
                        if (ownerId != 0) {
                            map.put("owner_id", String.valueOf(ownerId));
                            conversation.updateLocalExtras(map);
                            if (conversationOwnerCallback != null) {
                                conversationOwnerCallback.onSuccess(ownerId);
                            }
                        } else {
                            conversationOwnerCallback.onFailed();
                        }
                    }

                    public void onException(String code, String reason) {
                        if (conversationOwnerCallback != null) {
                            conversationOwnerCallback.onFailed();
                        }
                    }

                    public void onProgress(List<Member> list, int progress) {
                    }
                });
            } else if (conversationOwnerCallback != null) {
                conversationOwnerCallback.onSuccess(NumberParser.parseLong(localExtras.get("owner_id"), 0));
            }
        }
    }

    /**
     * A null conversation gives 0.
     */
    public static long getLastModifyTime(Conversation conversation) {
        String customModifyTime;
        long customTime;
        if (conversation == null) {
            return 0;
        }
        Message m = conversation.latestMessage();
        // Messages marked as ignored leave the time at the conversation's own last-modify value,
        // and the custom time is not consulted.
        if (m != null && MessageUtils.isIgnoredForModifyTime(m)) {
            return conversation.getLastModify();
        }
        // Example: last-modify 100 and a latest message created at 150 give 150; with no message
        // the value stays 100.
        long max = Math.max(conversation.getLastModify(), m == null ? 0 : m.createdAt());
        if (conversation.localExtras() == null) {
            customModifyTime = null;
        } else {
            customModifyTime = (String) conversation.localExtras().get("custom_modify_time");
        }
        try {
            // A custom_modify_time in local extras that is missing or unparsable counts as 0.
            if (!TextUtils.isEmpty(customModifyTime)) {
                customTime = Long.valueOf(customModifyTime);
            } else {
                customTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            customTime = 0;
        }
        if (customTime <= 0) {
            return max;
        }
        // The later of the two times wins. Example: max 150 and custom 200 give 200; a custom
        // value of 0 or less is ignored.
        return max > customTime ? max : customTime;
    }

    /**
     * Looks the conversation up first, then hands it to fetchOwnerId; a failed lookup reports
     * onFailed.
     */
    public static void fetchOwnerIdById(String conversationId, ConversationOwnerCallback conversationOwnerCallback) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            public void onSuccess(Conversation conversation) {
                ConversationUtils.fetchOwnerId(conversation, conversationOwnerCallback);
            }

            public void onException(String code, String reason) {
                if (conversationOwnerCallback != null) {
                    conversationOwnerCallback.onFailed();
                }
            }

            public void onProgress(Conversation conversation, int progress) {
            }
        }, conversationId);
    }

    /**
     * Only tags 2, 9, 4 and 7 carry an org id. Other tags give 0 even when the extension has an
     * id.
     */
    public static long getOrgId(Conversation conversation) {
        long orgId = 0;
        if (conversation == null || !isSpecialGroupTag(conversation.tag())) {
            return 0;
        }
        // The keys are tried in order: id, then orgId, then org_id. Each fallback happens only
        // when the previous key is null, not when it is empty.
        String extension = conversation.extension("id");
        if (extension == null) {
            extension = conversation.extension("orgId");
        }
        if (extension == null) {
            extension = conversation.extension("org_id");
        }
        orgId = NumberParser.parseLong(extension, 0);
        return orgId;
    }

    /**
     * Writes only to local extras under orgId; getOrgId does not read local extras, so only
     * getOrgIdOrLocal sees this value.
     */
    public static void setOrgId(Conversation conversation, long orgId) {
        if (conversation != null) {
            Map<String, String> hashMap = new HashMap<>(1);
            hashMap.put("orgId", String.valueOf(orgId));
            conversation.updateLocalExtrasByKeys(hashMap);
        }
    }

    /**
     * Falls back to local extras (see setOrgId) when the extension gives no positive id. The same
     * id, orgId, org_id order applies, and there is no tag check on the fallback.
     */
    public static long getOrgIdOrLocal(Conversation conversation) {
        long orgId = 0;
        if (conversation != null) {
            orgId = getOrgId(conversation);
            if (orgId <= 0) {
                orgId = parseOrgId(conversation.localExtras());
            }
        }
        return orgId;
    }

    /**
     * The tag comes from the live conversation when there is one; otherwise it is read from the
     * "tag" string in the conversation map. The extension map comes from mExtension in both cases,
     * and any exception gives 0.
     */
    public static long getOrgIdFromDing(DingtalkConversation dingtalkConversation) {
        long orgId = 0;
        if (dingtalkConversation == null) {
            return 0;
        }
        try {
            if (dingtalkConversation.mConversation != null) {
                orgId = getOrgIdFromExtension(dingtalkConversation.mConversation.tag(), dingtalkConversation.mExtension);
            } else if (dingtalkConversation.mConversationMap != null) {
                orgId = getOrgIdFromExtension(NumberParser.parseLong((String) dingtalkConversation.mConversationMap.get("tag"), 0), dingtalkConversation.mExtension);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgId;
    }

    /**
     * A null map, a tag without an org id, or an exception all give 0.
     */
    public static long getOrgIdFromExtension(long tag, Map<String, String> map) {
        long orgId = 0;
        if (map != null) {
            try {
                if (isSpecialGroupTag(tag)) {
                    orgId = parseOrgId(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return orgId;
    }

    /**
     * Returns the value of the first non-null key among id, orgId and org_id. A present but
     * unparsable value gives 0 without trying the next key.
     */
    private static long parseOrgId(Map<String, String> map) {
        if (map == null) {
            return 0;
        }
        if (map.get("id") != null) {
            return NumberParser.parseLong((String) map.get("id"), 0);
        }
        if (map.get("orgId") != null) {
            return NumberParser.parseLong((String) map.get("orgId"), 0);
        }
        if (map.get("org_id") != null) {
            return NumberParser.parseLong((String) map.get("org_id"), 0);
        }
        return 0;
    }

    /**
     * For a bizType-18 group without its own org id, and with the service-group gray switch on,
     * the main org id is used instead. Example: tag 0, bizType "18", svc_grp_main_org_id "77"
     * gives the corp id of org 77.
     */
    public static String getCorpIdOfConversation(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        long orgId = getOrgId(conversation);
        if (orgId <= 0 && isBizType18Conversation(conversation) && ImGrayUtil.isImServiceGroupSettingEnabled()) {
            orgId = getMainOrgId(conversation);
        }
        if (orgId > 0) {
            return getCorpIdFromOrgId(orgId);
        }
        return null;
    }

    /**
     * Scans the current user's org employments and returns the corp id of the first entry whose
     * orgDetail org id matches. When no entry matches it logs the org id and returns null.
     */
    public static String getCorpIdFromOrgId(long orgId) {
        UserProfileExtensionObject profileExtension = UserEngineInterface.getInstance().getUserProfileExtension();
        if (profileExtension != null) {
            List<OrgEmployeeExtensionObject> list = profileExtension.orgEmployees;
            if (list != null) {
                for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : list) {
                    if (!(orgEmployeeExtensionObject == null || orgEmployeeExtensionObject.orgDetail == null || orgId != orgEmployeeExtensionObject.orgDetail.orgId)) {
                        return orgEmployeeExtensionObject.orgDetail.corpId;
                    }
                }
            }
        }
        Logger.info("crypto", "getCorpIdFromOrgId fail:" + orgId);
        return null;
    }

    public static boolean hasCorpId(long orgId) {
        return !TextUtils.isEmpty(getCorpIdFromOrgId(orgId));
    }

    /**
     * Returns the org logo's media id, not a resource id. This happens only for tag 2 with
     * use_enterprise_icon "1" and a logo on the user's org-employee record.
     */
    public static String getEnterpriseIconResId(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String extension = conversation.extension("use_enterprise_icon");
        if (2 != conversation.tag() || !"1".equals(extension)) {
            return null;
        }
        long orgId = getOrgId(conversation);
        OrgEmployeeExtensionObject orgEmployee = PluginManager2.getInstance().getService(ContactInterface.class).getOrgEmployee(orgId);
        if (orgEmployee != null && orgEmployee.orgDetail != null && orgEmployee.orgDetail.logoMediaId != null) {
            return orgEmployee.orgDetail.logoMediaId;
        }
        return null;
    }

    /**
     * str is the tag as text. A non-numeric tag gives null, and so does a tag other than 2, a
     * missing use_enterprise_icon "1", or an org id of 0.
     */
    public static String getEnterpriseIconFromMap(HashMap<String, String> hashMap, String str) {
        try {
            int parseInt = Integer.parseInt(str);
            if (hashMap == null || !"1".equals(hashMap.get("use_enterprise_icon")) || parseInt != 2 || parseOrgId(hashMap) == 0) {
                return null;
            }
            OrgEmployeeExtensionObject orgEmployee = PluginManager2.getInstance().getService(ContactInterface.class).getOrgEmployee(parseOrgId(hashMap));
            if (orgEmployee != null && orgEmployee.orgDetail != null && orgEmployee.orgDetail.logoMediaId != null) {
                return orgEmployee.orgDetail.logoMediaId;
            }
            return null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only tags 2, 9 and 4 get a level from ConversationTypeHelper; a null conversation or any
     * other tag gives -1. Tag 7 has an org id in getOrgId but still gives -1 here.
     */
    public static long getSafeLevel(Conversation conversation) {
        if (conversation == null) {
            return -1;
        }
        if (2 == conversation.tag() || 9 == conversation.tag() || 4 == conversation.tag()) {
            long orgId = getOrgId(conversation);
            ConversationTypeHelper.getInstance();
            return ConversationTypeHelper.getEncryptLevel(orgId);
        }
        return -1;
    }

    /**
     * The map form of getSafeLevel, with the same tag set and the same -1 result.
     */
    public static long getSafeLevelFromMap(long tag, Map<String, String> map) {
        if (2 != tag && 9 != tag && 4 != tag) {
            return -1;
        }
        long orgIdFromExtension = getOrgIdFromExtension(tag, map);
        ConversationTypeHelper.getInstance();
        return ConversationTypeHelper.getEncryptLevel(orgIdFromExtension);
    }

    /**
     * Reads only isAllUsrGrp and checks neither tag nor deptId; compare isAllUserDeptGroup, which
     * checks both.
     */
    public static boolean isAllUserGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if ("1".equals(conversation.extension("isAllUsrGrp"))) {
            return true;
        }
        return false;
    }

    /**
     * Setting 0 clears the corner, so an icon left from an earlier conversation shown in the same
     * view is removed. Strict mode is passed to isEncrypted.
     */
    public static void setSafeIcon(Conversation conversation, AvatarImageView avatarImageView) {
        if (conversation != null && avatarImageView != null) {
            ConversationTypeHelper.getInstance();
            if (ConversationTypeHelper.isEncrypted(conversation, true)) {
                avatarImageView.setRightBottomIcon(R.drawable.avatar_safe_icon);
            } else {
                avatarImageView.setRightBottomIcon(0);
            }
        }
    }

    /**
     * The avatar view must be non-null here, unlike setSafeIcon.
     */
    public static void setSafeIconByMap(long tag, Map<String, String> map, AvatarImageView avatarImageView) {
        ConversationTypeHelper.getInstance();
        if (ConversationTypeHelper.isEncryptedByExtension(tag, map)) {
            avatarImageView.setRightBottomIcon(R.drawable.avatar_safe_icon);
        } else {
            avatarImageView.setRightBottomIcon(0);
        }
    }

    public static int getIconRes(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        // Passes false for encryption, so it gives the plain icon even for encrypted chats.
        return getIconResId(conversation.tag(), conversation.extension(), false);
    }

    public static int getIconResFromMap(long tag, Map<String, String> map) {
        return getIconResId(tag, map, false);
    }

    /**
     * The strict encryption check decides between the normal and the encrypted variants of the
     * icon.
     */
    public static int getIconResEncrypted(Conversation conversation) {
        if (conversation != null) {
            ConversationTypeHelper.getInstance();
            return getIconResId(conversation.tag(), conversation.extension(), ConversationTypeHelper.isEncrypted(conversation, true));
        }
        return 0;
    }

    public static int getIconResWithSafe(long tag, Map<String, String> map) {
        ConversationTypeHelper.getInstance();
        return getIconResId(tag, map, ConversationTypeHelper.isEncryptedByExtension(tag, map));
    }

    /**
     * Tag 2 has its own icon set chosen from deptId, isAllUsrGrp, isMrgGroup and bizType. Every
     * other tag is tested in a fixed order where the first match wins, and 0 means no icon.
     */
    private static int getIconResId(long tag, Map<String, String> map, boolean encrypted) {
        if (tag != 2) {
            // Tag 10 gets the channel icon only while the enterprise_homepage2 feature is off;
            // with the feature on it falls through to the checks below.
            if (tag == 10 && !ContactInterface.getInstance().isFeatureOpen("enterprise_homepage2")) {
                return R.drawable.chat_conv_icon_channel;
            } else if (isCooperationTag(tag, map)) {
                return R.drawable.chat_conv_icon_cooperation;
            } else {
                if (isSubBizType1Group(tag, map)) {
                    return R.drawable.chat_conv_icon_industry_meeting;
                }
                if (isIndustryTag(tag, map)) {
                    return R.drawable.chat_conv_icon_industry;
                }
                // In this branch the tag is never 2, so only the encrypted flag matters here.
                if (!(tag == 2 || !encrypted)) {
                    return R.drawable.chat_conv_icon_encrypt;
                }
                return isBizType18(map) ? R.drawable.svc_grp_zh : 0;
            }
        } else if (map == null) {
            return 0;
        } else {
            // Within a department group, bizType "18" wins over the all-user and encryption
            // variants.
            if (map.get("deptId") != null) {
                int iconRes = R.drawable.department_conv_icon;
                if (isBizType18(map)) {
                    return R.drawable.department_service_conv_icon;
                }
                // A department group marked all-user uses the org icon, in its encrypted or plain
                // form; other department groups keep the department icon, or its encrypted form.
                if ("1".equals(map.get("isAllUsrGrp"))) {
                    if (encrypted) {
                        iconRes = R.drawable.org_conv_icon_encrypt;
                    } else {
                        iconRes = R.drawable.org_conv_icon;
                    }
                } else if (encrypted) {
                    iconRes = R.drawable.department_conv_icon_encrypt;
                }
                return iconRes;
            } else if ("1".equals(map.get("isMrgGroup"))) {
                if (encrypted) {
                    return R.drawable.manage_group_encrypt_icon;
                }
                return R.drawable.manage_group_icon;
            } else if (isBizType18(map)) {
                return R.drawable.enterprise_service_icon_for_session_fragment;
            } else {
                return encrypted ? R.drawable.enterprise_cornor_icon_for_session_fragment_encrypt : R.drawable.enterprise_cornor_icon_for_session_fragment;
            }
        }
    }

    public static List<GroupTagConfig> getGroupTagConfigs(Conversation conversation) {
        List<GroupTagConfig> arrayList = new ArrayList<>();
        if (conversation == null) {
            return arrayList;
        }
        return getGroupTagConfigsFromMap(conversation.tag(), conversation.extension());
    }

    /**
     * Builds the ordered tag list shown for a group. It returns an empty list when nothing
     * applies, and it does not return null.
     */
    public static List<GroupTagConfig> getGroupTagConfigsFromMap(long tag, Map<String, String> map) {
        List<GroupTagConfig> arrayList = new ArrayList<>();
        if (tag != 2) {
            if (tag != 10) {
                if (isCooperationTag(tag, map)) {
                    arrayList.add(getGroupTagConfig(CooperationGroupTag.class));
                    return arrayList;
                } else if (isSubBizType1Group(tag, map)) {
                    arrayList.add(getGroupTagConfig(IndustryMeetingGroupTag.class));
                    return arrayList;
                } else if (isIndustryTag(tag, map)) {
                    arrayList.add(getGroupTagConfig(IndustryGroupTag.class));
                    return arrayList;
                } else if (isBizType18(map)) {
                    arrayList.add(getGroupTagConfig(ServiceGroupTag.class));
                    return arrayList;
                } else {
                    return arrayList;
                }
            } else {
                // Tag 10 always gets the channel tag here, whether or not the feature is open;
                // getIconResId checks the feature.
                arrayList.add(getGroupTagConfig(ChannelGroupTag.class));
                return arrayList;
            }
        } else if (map == null) {
            return arrayList;
        } else {
            // Tag-2 groups without a deptId are checked in order: manage group, special business
            // group, then internal. An org-sync open-join group gets no tag at all.
            if (map.get("deptId") == null) {
                if ("1".equals(map.get("isMrgGroup"))) {
                    arrayList.add(getGroupTagConfig(ManageGroupTag.class));
                } else if (isSpecialBizGroupTag(tag, map)) {
                    arrayList.add(getGroupTagConfig(SpecialBizGroupTag.class));
                } else if (!isOrgSyncGroup(tag, map)) {
                    arrayList.add(getGroupTagConfig(InternalGroupTag.class));
                    if (isBizType18(map)) {
                        arrayList.add(getGroupTagConfig(ServiceGroupTag.class));
                    }
                }
            } else if ("1".equals(map.get("isAllUsrGrp"))) {
                arrayList.add(getGroupTagConfig(InternalGroupTag.class));
                arrayList.add(getGroupTagConfig(AllMemberGroupTag.class));
            } else {
                // Example: deptId "5" with bizType "18" gives [Department, Service], and without
                // "18" it gives [Internal, Department].
                boolean isBizType18 = isBizType18(map);
                if (!isBizType18) {
                    arrayList.add(getGroupTagConfig(InternalGroupTag.class));
                }
                arrayList.add(getGroupTagConfig(DepartmentGroupTag.class));
                if (isBizType18) {
                    arrayList.add(getGroupTagConfig(ServiceGroupTag.class));
                }
            }
            return arrayList;
        }
    }

    private static GroupTagConfig getGroupTagConfig(Class<? extends GroupTag> cls) {
        GroupTagConfigRegistry registry = GroupTagConfigRegistry.INSTANCE;
        return GroupTagConfigRegistry.getConfig(cls);
    }

    /**
     * Unlike the tag list, every tag-2 group without deptId or isMrgGroup is INTERNAL_CHAT,
     * including special business and org-sync groups. A tag-2 group with a null extension stays
     * UNKOWN.
     */
    public static ConversationGroupType getConversationGroupType(Conversation conversation) {
        ConversationGroupType conversationGroupType = ConversationGroupType.UNKOWN;
        if (conversation == null) {
            return conversationGroupType;
        }
        Map<String, String> extension = conversation.extension();
        long tag = conversation.tag();
        if (tag == 2) {
            if (extension == null) {
                return conversationGroupType;
            }
            if (extension.get("deptId") != null) {
                ConversationGroupType deptChatType = ConversationGroupType.DEPT_CHAT;
                if ("1".equals(extension.get("isAllUsrGrp"))) {
                    return ConversationGroupType.ALL_MEMBER_CHAT;
                }
                return deptChatType;
            } else if ("1".equals(extension.get("isMrgGroup"))) {
                return ConversationGroupType.MANAGE_CHAT;
            } else {
                return ConversationGroupType.INTERNAL_CHAT;
            }
        } else if (isCooperationTag(tag, extension)) {
            return ConversationGroupType.COOPERRATION_CHAT;
        } else {
            // Both the sub-business-type-1 case and the industry case map to PROFESSION; bizType
            // "18" maps to SERVICE_CHAT, and anything else stays UNKOWN.
            if (!isSubBizType1Group(tag, extension) && !isIndustryTag(tag, extension)) {
                return isBizType18(extension) ? ConversationGroupType.SERVICE_CHAT : conversationGroupType;
            }
            return ConversationGroupType.PROFESSION;
        }
    }

    public static int getServiceIconRes() {
        return R.drawable.svc_grp_zh;
    }

    public static int getEnterpriseServiceIconRes() {
        return R.drawable.enterprise_service_icon_for_session_fragment;
    }

    public static int getDepartmentServiceIconRes() {
        return R.drawable.department_service_conv_icon;
    }

    public static int getDefaultIconRes() {
        return 0;
    }

    /**
     * Any encryption level above 0 picks the encrypted corner icon, and 0 or less picks the plain
     * one.
     */
    public static int getCornerIconRes(long orgId) {
        ConversationTypeHelper.getInstance();
        if ((ConversationTypeHelper.getEncryptLevel(orgId) > 0 ? 1 : 0) != 0) {
            return R.drawable.enterprise_cornor_icon_for_session_fragment_encrypt;
        }
        return R.drawable.enterprise_cornor_icon_for_session_fragment;
    }

    /**
     * Reads id, falling back to orgId when id is empty; unlike getOrgId there is no tag check. If
     * more than one employment matches, the last one wins, and no match gives "".
     */
    public static String getOrgName(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String extension = conversation.extension("id");
        if (TextUtils.isEmpty(extension)) {
            extension = conversation.extension("orgId");
        }
        String orgName = "";
        UserProfileExtensionObject profileExtension = UserEngineInterface.getInstance().getUserProfileExtension();
        if (!(profileExtension == null || profileExtension.orgEmployees == null)) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : profileExtension.orgEmployees) {
                if (!(orgEmployeeExtensionObject == null || orgEmployeeExtensionObject.orgDetail == null || extension == null || !extension.equals(String.valueOf(orgEmployeeExtensionObject.orgDetail.orgId)))) {
                    orgName = orgEmployeeExtensionObject.orgDetail.orgName;
                }
            }
        }
        return orgName;
    }

    /**
     * Matches on the employment's own orgId and orgName fields, not on orgDetail; a null id or no
     * match gives "".
     */
    public static String getOrgNameById(String orgId) {
        String orgName = "";
        UserProfileExtensionObject profileExtension = UserEngineInterface.getInstance().getUserProfileExtension();
        if (!(profileExtension == null || profileExtension.orgEmployees == null)) {
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : profileExtension.orgEmployees) {
                if (orgId != null && orgId.equals(String.valueOf(orgEmployeeExtensionObject.orgId))) {
                    orgName = orgEmployeeExtensionObject.orgName;
                }
            }
        }
        return orgName;
    }

    /**
     * Does nothing for a null activity or an empty id. A user with no org employments is shown the
     * create-org guide instead of the lookup.
     */
    public static void openEnterpriseConversation(final Activity activity, String conversationId) {
        if (activity != null && !TextUtils.isEmpty(conversationId)) {
            UserProfileExtensionObject profileExtension = UserEngineInterface.getInstance().getUserProfileExtension();
            if (profileExtension == null || profileExtension.orgEmployees == null || profileExtension.orgEmployees.size() == 0) {
                ContactInterface.getInstance().showCreateOrgGuide(activity);
                return;
            }
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                public void onSuccess(Conversation conversation) {
                    if (conversation != null && conversation.type() == Conversation.TYPE_GROUP) {
                        // A group that is already tag 2 only gets a toast. Other groups go on to
                        // the conversion dialog, while non-group results and lookup failures are
                        // ignored.
                        if (conversation.tag() == 2) {
                            ActivityUtils.showToast(R.string.dt_conversation_create_enterprise_invalid);
                            return;
                        }
                        showConvertToOrgGroupDialog(activity, conversation);
                    }
                }

                public void onException(String code, String reason) {
                }

                public void onProgress(Conversation conversation, int progress) {
                }
            }, conversationId);
        }
    }

    /**
     * Checks only tag 2 and the presence of deptId, not the type; an empty deptId string still
     * counts.
     */
    public static boolean isDeptGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.tag() && conversation.extension("deptId") != null;
    }

    public static String getConversationId(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        return conversation.conversationId();
    }

    /**
     * The map's cid wins over the live conversation here, which is the reverse of
     * getConversationIdOf. Missing ids give "" instead of null.
     */
    private static String getConversationIdFromDing(DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation == null) {
            return "";
        }
        if (dingtalkConversation.mConversationMap != null && !TextUtils.isEmpty(dingtalkConversation.mConversationMap.get("cid"))) {
            return dingtalkConversation.mConversationMap.get("cid");
        }
        if (dingtalkConversation.mConversation != null) {
            return dingtalkConversation.mConversation.conversationId();
        }
        return "";
    }

    /**
     * Returns the entries of ordered in their order, but each one is swapped for the object in latest
     * that has the same conversation id. An entry of ordered is dropped when its id is empty or when
     * latest has no entry with that id. If latest holds an id twice, the later one wins. A null ordered
     * gives a new empty list. A null latest gives back ordered itself, not a copy.
     */
    public static List<DingtalkConversation> mergeConversations(List<DingtalkConversation> ordered, List<DingtalkConversation> latest) {
        if (ordered == null) {
            return new ArrayList<>();
        }
        if (latest == null) {
            return ordered;
        }
        // The later entry for the same id replaces the earlier one in this map.
        HashMap<String, DingtalkConversation> latestById = new HashMap<>();
        for (DingtalkConversation dingtalkConversation : latest) {
            String conversationIdFromDing = getConversationIdFromDing(dingtalkConversation);
            if (!TextUtils.isEmpty(conversationIdFromDing)) {
                latestById.put(conversationIdFromDing, dingtalkConversation);
            }
        }
        // Example: ordered [A, B, C] and latest [C2, A2] give [A2, C2]. B is dropped because
        // latest has no entry with its id.
        List<DingtalkConversation> merged = new ArrayList<>();
        for (DingtalkConversation orderedConversation : ordered) {
            String orderedId = getConversationIdFromDing(orderedConversation);
            if (!TextUtils.isEmpty(orderedId)) {
                DingtalkConversation latestConversation = latestById.get(orderedId);
                if (latestConversation != null) {
                    merged.add(latestConversation);
                }
            }
        }
        return merged;
    }

    public static String getDeptId(Conversation conversation) {
        if (conversation != null) {
            Map<String, String> extension = conversation.extension();
            if (extension == null) {
                return null;
            }
            return extension.get("deptId");
        }
        return null;
    }

    /**
     * Returns true for every group of type TYPE_GROUP except tag-2 groups that have a deptId. A
     * tag-2 group without deptId therefore also gives true.
     */
    public static boolean isNotEnterpriseGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (conversation.type() != Conversation.TYPE_GROUP || (conversation.tag() == 2 && conversation.extension("deptId") != null)) {
            return false;
        }
        return true;
    }

    /**
     * The live conversation's id wins over the map's cid; returns null when neither exists.
     */
    public static String getConversationIdOf(DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation == null) {
            return null;
        }
        if (dingtalkConversation.mConversation != null) {
            return dingtalkConversation.mConversation.conversationId();
        }
        if (dingtalkConversation.mConversationMap != null) {
            return (String) dingtalkConversation.mConversationMap.get("cid");
        }
        return null;
    }

    /**
     * A non-empty title on the wrapper wins. For a live single chat, the first media entry's nick
     * replaces the conversation title. A map-only wrapper returns the map's title, even when that
     * is null.
     */
    public static String getConversationTitle(DingtalkConversation dingtalkConversation) {
        String title = "";
        if (dingtalkConversation == null) {
            return title;
        }
        if (!TextUtils.isEmpty(dingtalkConversation.title)) {
            return dingtalkConversation.title;
        }
        if (dingtalkConversation.mConversation != null) {
            title = dingtalkConversation.mConversation.title();
            if (dingtalkConversation.mConversation.type() == Conversation.TYPE_SINGLE && dingtalkConversation.mediaIdList != null && dingtalkConversation.mediaIdList.size() > 0) {
                return dingtalkConversation.mediaIdList.get(0).nick;
            }
        } else if (dingtalkConversation.mConversationMap != null) {
            return (String) dingtalkConversation.mConversationMap.get("title");
        }
        return title;
    }

    /**
     * The wrapper must be non-null. Single chats show the peer's avatar, or a fixed icon for tag
     * 4, and groups show their icon media or the default group icon; both then refresh the safe
     * corner icon. Map-only wrappers load from the title and groupIcon entries.
     */
    public static void loadConversationAvatar(AvatarImageView avatarImageView, DingtalkConversation dingtalkConversation, AbsListView absListView) {
        if (dingtalkConversation.mConversation != null) {
            if (dingtalkConversation.mConversation.type() == Conversation.TYPE_SINGLE) {
                avatarImageView.setVisibility(View.VISIBLE);
                avatarImageView.badgeType = 0;
                if (dingtalkConversation.mConversation.tag() == 4) {
                    avatarImageView.setBurnChat(false);
                    avatarImageView.setImageResource(R.drawable.icon_burn_chat_avatar);
                } else {
                    avatarImageView.setBurnChat(false);
                    long peerUid = getPeerUid(dingtalkConversation.mConversation);
                    UserProfileObject userProfile = ContactInterface.getInstance().getUserProfile(peerUid);
                    if (userProfile != null) {
                        avatarImageView.loadAvatar(userProfile.nick, userProfile.avatarMediaId, absListView);
                    } else {
                        // Without a cached profile, the peer uid's text is passed to the avatar
                        // loader in place of a nick.
                        avatarImageView.loadAvatar(String.valueOf(peerUid), null, absListView);
                    }
                }
                setSafeIcon(dingtalkConversation.mConversation, avatarImageView);
            } else if (dingtalkConversation.mConversation.type() == Conversation.TYPE_GROUP) {
                String groupIconMediaId = IMInterface.getInstance().getGroupIconMediaId(dingtalkConversation.mConversation);
                avatarImageView.setDefaultRes(R.drawable.default_group_icon);
                if (!TextUtils.isEmpty(groupIconMediaId)) {
                    avatarImageView.setAvatar(null, groupIconMediaId);
                } else {
                    avatarImageView.setImageResource(R.drawable.default_group_icon);
                }
                setSafeIcon(dingtalkConversation.mConversation, avatarImageView);
            } else {
                avatarImageView.setAvatar(null, IMInterface.getInstance().getGroupIconMediaId(dingtalkConversation.mConversation));
            }
        } else if (dingtalkConversation.mConversationMap != null) {
            avatarImageView.loadAvatar((String) dingtalkConversation.mConversationMap.get("title"), (String) dingtalkConversation.mConversationMap.get("groupIcon"), absListView);
        } else {
            avatarImageView.setImageResource(R.drawable.default_group_icon);
        }
    }

    /**
     * The input status is reported only for chats flagged as personal assistant; other chats
     * always give false.
     */
    public static boolean isInputting(Conversation conversation) {
        if (conversation == null || !isPersonalAssistantFlag(conversation)) {
            return false;
        }
        return "1".equals(conversation.extension("conv_input_status"));
    }

    public static boolean isPersonalAssistant(Conversation conversation) {
        return isPersonalAssistantFlag(conversation);
    }

    public static boolean isPersonalAssistantFlag(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension("is_personal_assistant"));
    }

    /**
     * Either the personal-assistant flag or tag 12 is enough.
     */
    public static boolean isAssistantLike(Conversation conversation) {
        if (conversation != null) {
            return isPersonalAssistantFlag(conversation) || conversation.tag() == 12;
        }
        return false;
    }

    /**
     * A c_name_locale entry wins even for groups. Without it, groups give null, and single or
     * type-3 chats use the peer profile's display name; a peer uid of 0 or less gives null.
     */
    public static String getConversationDisplayName(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String extension = conversation.extension("c_name_locale");
        if (extension != null) {
            return ContactInterface.getInstance().getLocaleName(extension);
        }
        if (conversation.type() != Conversation.TYPE_SINGLE && conversation.type() != 3) {
            return null;
        }
        long peerUid = getPeerUid(conversation);
        if (peerUid <= 0) {
            return null;
        }
        UserProfileObject userProfile = ContactInterface.getInstance().getUserProfile(peerUid);
        return ContactInterface.getInstance().getDisplayName(userProfile);
    }

    /**
     * For a single chat the title becomes "<own name><and><str>", with spaces added where the
     * locale needs them; if the own name is empty, str is used alone. Groups use their own title.
     * The result is then placed into the chat-record string resource.
     */
    public static String getChatRecordTitle(Conversation conversation, String str) {
        if (conversation == null) {
            return "";
        }
        String title = "";
        if (TextUtils.isEmpty(str)) {
            str = title;
        }
        if (conversation.type() == Conversation.TYPE_SINGLE) {
            UserProfileObject userProfile = ContactInterface.getInstance().getUserProfile(AppContextHolder.getInstance().userSession.getCurrentUid());
            if (userProfile != null) {
                String userName = ContactInterface.getInstance().getUserName(userProfile);
                if (!TextUtils.isEmpty(userName)) {
                    DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                    ddStringBuilder.append(userName);
                    // Example: own name "Ann", str "Bob", and a locale that needs spaces give
                    // "Ann" + " " + the and-string + " " + "Bob".
                    if (ActivityUtils.isSpaceNeeded()) {
                        ddStringBuilder.append(" ");
                    }
                    ddStringBuilder.append(AppContextHolder.getInstance().getApplicationContext().getString(R.string.dt_common_and));
                    if (ActivityUtils.isSpaceNeeded()) {
                        ddStringBuilder.append(" ");
                    }
                    ddStringBuilder.append(str);
                    str = ddStringBuilder.toString();
                }
            }
        } else {
            str = conversation.title();
        }
        if (!TextUtils.isEmpty(str)) {
            title = str;
        }
        return AppContextHolder.getInstance().getApplicationContext().getString(R.string.dt_im_chat_record_list, new Object[]{title});
    }

    /**
     * The group counts as private when its org has the im_private_group_hide_member_count switch
     * on. Map-only wrappers read the org id from the map's tag and mExtension.
     */
    public static boolean isPrivateGroup(DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation == null) {
            return false;
        }
        if (dingtalkConversation.mConversation != null) {
            return isPrivateGroupConversation(dingtalkConversation.mConversation);
        }
        if (dingtalkConversation.mConversationMap != null) {
            return isHideMemberCount(getOrgIdFromExtension(NumberParser.parseLong((String) dingtalkConversation.mConversationMap.get("tag"), 0), dingtalkConversation.mExtension));
        }
        return false;
    }

    public static boolean isPrivateGroupConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return isHideMemberCount(getOrgId(conversation));
    }

    /**
     * An org id of 0 or less is never private, so the org switch is not checked for it.
     */
    private static boolean isHideMemberCount(long orgId) {
        if (orgId <= 0 || !ContactInterface.getInstance().isOrgSwitchOn("im_private_group_hide_member_count", orgId)) {
            return false;
        }
        return true;
    }

    /**
     * Tag 16 gets its own single-chat settings page. Otherwise the id decides: ids with ":" get
     * the single-chat page, and all others get the default page.
     */
    public static String getSettingsUrl(Conversation conversation) {
        if (conversation == null) {
            return "https://qr.app.example/conversation/settings.html";
        }
        if (conversation.tag() == 16) {
            return "https://qr.app.example/conversation/tao_singlechat_settings.html";
        }
        return getSettingsUrlForId(conversation.conversationId());
    }

    public static String getSettingsUrlForId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return "https://qr.app.example/conversation/settings.html";
        }
        if (conversationId.contains(":")) {
            return "https://qr.app.example/conversation/singlechat_settings.html";
        }
        return "https://qr.app.example/conversation/settings.html";
    }

    /**
     * Returns null, not an empty list, when there is no profile or no employment; ids of 0 or less
     * are skipped.
     */
    private static List<Long> getSelfOrgIds() {
        UserProfileExtensionObject profileExtension = ContactInterface.getInstance().getCurrentUserProfileExtension();
        if (profileExtension == null) {
            return null;
        }
        List<OrgEmployeeExtensionObject> list = profileExtension.orgEmployees;
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<Long> arrayList = new ArrayList<>();
        for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : list) {
            if (!(orgEmployeeExtensionObject == null || orgEmployeeExtensionObject.orgId <= 0)) {
                arrayList.add(Long.valueOf(orgEmployeeExtensionObject.orgId));
            }
        }
        return arrayList;
    }

    /**
     * Tries three sources in order and returns the first that fits. First, the cooperation org
     * resolved for internal-cooperation groups. Second, the verified org matching the customer
     * group's main org. Third, the user's business org, if that org is visible and named.
     */
    public static AuthOrgObject getAuthOrg(UserProfileObject userProfileObject, Conversation conversation) {
        if (userProfileObject != null && conversation != null) {
            if (isInternalCooperation(conversation)) {
                AuthOrgObject cooperationOrg = CooperationOrgResolver.resolveAuthOrg(conversation, userProfileObject.orgInfo != null ? userProfileObject.orgInfo.originalOrgId : 0, userProfileObject.orgIdList);
                if (cooperationOrg != null) {
                    return cooperationOrg;
                }
            }
            // The second source is used only with the org-name gray switch on; it takes the first
            // org that matches the main org id and has authLevel above 0, checking orgInfo before
            // the authOrgs list.
            if (isCustomerGroup(conversation) && ImGrayUtil.isGroupOrgNameVisible()) {
                long mainOrgId = getMainOrgId(conversation);
                AuthOrgObject authOrg = null;
                if (mainOrgId != 0) {
                    if (userProfileObject.orgInfo != null && userProfileObject.orgInfo.originalOrgId == mainOrgId && userProfileObject.orgInfo.authLevel > 0) {
                        authOrg = userProfileObject.orgInfo;
                    } else if (userProfileObject.authOrgs != null) {
                        for (AuthOrgObject next : userProfileObject.authOrgs) {
                            if (next != null && next.originalOrgId == mainOrgId && next.authLevel > 0) {
                                authOrg = next;
                                break;
                            }
                        }
                    }
                }
                if (authOrg != null) {
                    return authOrg;
                }
            }
            if (isVisibleOrg(userProfileObject, conversation) && userProfileObject.bizOrgInfo != null && !TextUtils.isEmpty(userProfileObject.bizOrgInfo.orgName)) {
                return userProfileObject.bizOrgInfo;
            }
        }
        return null;
    }

    /**
     * Visible when any one of these holds, tested in order: the user is a friend; the group is a
     * bizType-14 group; the user's org is in a cooperation group's ids; the current user shares
     * the org; or the user's settings show the org to all.
     */
    private static boolean isVisibleOrg(UserProfileObject userProfileObject, Conversation conversation) {
        if (userProfileObject == null) {
            return false;
        }
        if (userProfileObject.isFriend) {
            return true;
        }
        if (conversation != null) {
            if (isBizType14Group(conversation)) {
                return true;
            }
            if (hasMemberIds(conversation) && isOrgIdInConversationIds(conversation, userProfileObject)) {
                return true;
            }
        }
        List<Long> selfOrgIds = getSelfOrgIds();
        if (selfOrgIds != null && !selfOrgIds.isEmpty() && userProfileObject.orgInfo != null && selfOrgIds.contains(Long.valueOf(userProfileObject.orgInfo.originalOrgId))) {
            return true;
        }
        if (userProfileObject.settings == null || !userProfileObject.settings.showOrgToAll) {
            return false;
        }
        return true;
    }

    public static boolean isVisibleOrgForUser(UserProfileObject userProfileObject) {
        return isVisibleOrg(userProfileObject, null);
    }

    /**
     * When the user has a positive original org id, it must appear exactly among the comma-split
     * ids, which are not trimmed. Without one, the gray switch and a positive business org id
     * decide.
     */
    private static boolean isOrgIdInConversationIds(Conversation conversation, UserProfileObject userProfileObject) {
        if (userProfileObject.orgInfo != null && userProfileObject.orgInfo.originalOrgId > 0) {
            String extension = conversation.extension("ids");
            if (TextUtils.isEmpty(extension)) {
                return false;
            }
            String[] split = extension.split(",");
            if (split == null || split.length == 0) {
                return false;
            }
            String valueOf = String.valueOf(userProfileObject.orgInfo.originalOrgId);
            for (String id : split) {
                if (valueOf.equals(id)) {
                    return true;
                }
            }
            return false;
        } else if (!ImGrayUtil.isImCooperationAddMember() || userProfileObject.bizOrgInfo == null || userProfileObject.bizOrgInfo.originalOrgId <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Hides the view and returns false when there is no profile or no status. It returns true only
     * after the status has been bound.
     */
    public static boolean bindPersonStatus(PersonStatusView personStatusView, UserProfileObject userProfileObject) {
        if (personStatusView == null) {
            return false;
        }
        if (userProfileObject == null) {
            // The view is hidden whenever there is nothing to show.
            personStatusView.setVisibility(View.GONE);
            return false;
        }
        PersonStatusObject personStatus = ContactInterface.getInstance().getPersonStatus(userProfileObject);
        if (personStatusView == null) {
            return false;
        }
        if (personStatus == null) {
            personStatusView.setVisibility(View.GONE);
            return false;
        }
        UserNameBinder.bind(personStatusView, PersonStatusShowParamObject.toParamObject(personStatus, null));
        return true;
    }

    /**
     * Only an Activity context does anything; otherwise the listener gets no call. An enterprise
     * group reports its org id right away, and a null conversation reports 0.
     */
    public static void chooseOrgForConversation(Context context, Conversation conversation, final ApiEventListener<Long> apiEventListener, boolean skipCooperation) {
        if (!(context instanceof Activity)) {
        } else if (conversation == null) {
            apiEventListener.onDataReceived(Long.valueOf(0));
        } else if (isEnterpriseGroup(conversation)) {
            apiEventListener.onDataReceived(Long.valueOf(getOrgId(conversation)));
        } else {
            List<OrgEmployeeExtensionObject> arrayList = new ArrayList<>();
            int i = 0;
            // For a cooperation group, collects the current user's employments whose org id
            // appears in ids, after trimming each entry. With skipCooperation set it reports 0
            // instead.
            if (hasMemberIds(conversation)) {
                if (skipCooperation) {
                    apiEventListener.onDataReceived(Long.valueOf(0));
                    return;
                }
                String extension = conversation.extension("ids");
                UserProfileExtensionObject profileExtension = ContactInterface.getInstance().getCurrentUserProfileExtension();
                if (!TextUtils.isEmpty(extension) && profileExtension != null && profileExtension.orgEmployees != null && profileExtension.orgEmployees.size() > 0) {
                    String[] split = extension.split(",");
                    if (split != null && split.length > 0) {
                        for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : profileExtension.orgEmployees) {
                            if (orgEmployeeExtensionObject != null) {
                                int index = 0;
                                while (true) {
                                    if (index >= split.length) {
                                        break;
                                    } else if (split[index] != null && TextUtils.equals(split[index].trim(), String.valueOf(orgEmployeeExtensionObject.orgId))) {
                                        arrayList.add(orgEmployeeExtensionObject);
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Exactly one shared org is reported directly and none reports 0. Two or more open a
            // picker, and the listener is called only when an item is chosen.
            if (arrayList.size() == 1 && arrayList.get(0) != null) {
                apiEventListener.onDataReceived(Long.valueOf(arrayList.get(0).orgId));
            } else if (arrayList.size() <= 0) {
                apiEventListener.onDataReceived(Long.valueOf(0));
            } else {
                CharSequence[] charSequenceArr = new CharSequence[arrayList.size()];
                // Maps each list position to its org id, so the click index can be turned back
                // into an org id.
                final SparseArray<Long> sparseArray = new SparseArray<>();
                while (i < charSequenceArr.length) {
                    charSequenceArr[i] = arrayList.get(i).orgName;
                    sparseArray.put(i, Long.valueOf(arrayList.get(i).orgId));
                    i++;
                }
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.dt_group_org_picker_title_AT, new Object[]{""}));
                builder.setItems(charSequenceArr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        long longValue = sparseArray.get(which).longValue();
                        apiEventListener.onDataReceived(Long.valueOf(longValue));
                    }
                });
                // Dismissing the picker by touching outside sends nothing to the listener.
                builder.show().setCanceledOnTouchOutside(true);
            }
        }
    }

    /**
     * Counts the entries of ids for cooperation groups only. Example: "1,2,3" gives 3 and "1,,2"
     * gives 3, but "1,2," gives 2 because String.split drops trailing empty strings.
     */
    public static int getIdsCount(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        if (hasMemberIds(conversation)) {
            String extension = conversation.extension("ids");
            if (!TextUtils.isEmpty(extension)) {
                String[] split = extension.split(",");
                if (split != null) {
                    return split.length;
                }
            }
        }
        return 0;
    }

    public static boolean isIdInConversation(Conversation conversation, long id) {
        if (!hasMemberIds(conversation)) {
            return false;
        }
        return containsId(conversation.extension("ids"), id);
    }

    /**
     * A live conversation goes through hasMemberIds, which needs type 2. A map-only wrapper needs
     * a cooperation tag from the map's "tag" entry, and then searches mExtension's ids.
     */
    public static boolean isIdInDingConversation(DingtalkConversation dingtalkConversation, long id) {
        if (dingtalkConversation == null) {
            return false;
        }
        if (dingtalkConversation.mConversation != null) {
            return isIdInConversation(dingtalkConversation.mConversation, id);
        }
        if (dingtalkConversation.mConversationMap == null || dingtalkConversation.mExtension == null) {
            return false;
        }
        if (dingtalkConversation == null ? true : !isCooperationTag(NumberParser.parseLong((String) dingtalkConversation.mConversationMap.get("tag"), 0), dingtalkConversation.mExtension)) {
            return false;
        }
        return containsId(dingtalkConversation.mExtension.get("ids"), id);
    }

    /**
     * Empty items are skipped, and each remaining item is parsed with a default of 0, so a
     * non-numeric item reads as 0.
     */
    private static boolean containsId(String ids, long id) {
        if (TextUtils.isEmpty(ids)) {
            return false;
        }
        String[] split = ids.split(",");
        if (split != null && split.length > 0) {
            int length = split.length;
            int i = 0;
            while (i < length) {
                String item = split[i];
                if (TextUtils.isEmpty(item) || NumberParser.parseLong(item, 0) != id) {
                    i++;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCreateCooperationEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.CREATE_COOPERATION_GROUP_ENABLE, true);
    }

    public static boolean isAddMemberOutsideEnabled() {
        return ConfigInterface.getInstance().getBoolean(ConfigKey.ADD_MEMBER_OUTSIDE_FOR_COOPERATION_GROUP_ENABLE, true);
    }

    /**
     * True only for an enterprise group that has a non-empty deptId and isAllUsrGrp equal to "1".
     */
    public static boolean isAllUserDeptGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!isEnterpriseGroup(conversation)) {
            return false;
        }
        if (TextUtils.isEmpty(conversation.extension("deptId"))) {
            return false;
        }
        if ("1".equals(conversation.extension("isAllUsrGrp"))) {
            return true;
        }
        return false;
    }

    /**
     * True only for an enterprise group that has a non-empty deptId and is not marked all-user.
     */
    public static boolean isDeptGroupNotAllUser(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!isEnterpriseGroup(conversation)) {
            return false;
        }
        if (TextUtils.isEmpty(conversation.extension("deptId"))) {
            return false;
        }
        if ("1".equals(conversation.extension("isAllUsrGrp"))) {
            return false;
        }
        return true;
    }

    /**
     * Also false when the extension map is null, before the enterprise check runs.
     */
    public static boolean isDeptGroupNotBiz18(Conversation conversation) {
        if (conversation == null || conversation.extension() == null) {
            return false;
        }
        if (!isEnterpriseGroup(conversation)) {
            return false;
        }
        if (TextUtils.isEmpty(conversation.extension("deptId"))) {
            return false;
        }
        if ("18".equals(conversation.extension("bizType"))) {
            return false;
        }
        return true;
    }

    /**
     * For enterprise groups this is the negation of isAllUserDeptGroup. Example: an enterprise
     * group with no deptId gives true, and a null or non-enterprise conversation gives false.
     */
    public static boolean isNotAllUserDept(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!isEnterpriseGroup(conversation)) {
            return false;
        }
        if (TextUtils.isEmpty(conversation.extension("deptId")) || !"1".equals(conversation.extension("isAllUsrGrp"))) {
            return true;
        }
        return false;
    }

    public static boolean isOrgSyncJoinGroup(Conversation conversation) {
        return conversation != null && 2 == conversation.type() && isOrgSyncGroup(conversation.tag(), conversation.extension());
    }

    /**
     * Needs tag 2, a non-empty id and orgMemberSync, and openJoinGroup equal to "1". Such groups
     * get no tag in getGroupTagConfigsFromMap.
     */
    private static boolean isOrgSyncGroup(long tag, Map<String, String> map) {
        if (map == null || 2 != tag || TextUtils.isEmpty(map.get("id")) || TextUtils.isEmpty(map.get("orgMemberSync")) || !"1".equals(map.get("openJoinGroup"))) {
            return false;
        }
        return true;
    }

    public static String getGroupDesc(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        return conversation.extension("group_desc");
    }

    /**
     * An empty description is written as null, not as an empty string.
     */
    public static void setGroupDesc(Conversation conversation, String desc) {
        if (conversation != null) {
            if (TextUtils.isEmpty(desc)) {
                conversation.updateExtension("group_desc", null);
            } else {
                conversation.updateExtension("group_desc", desc);
            }
        }
    }

    /**
     * Shows a loading dialog on base activities; both callbacks dismiss it. A non-empty URL opens
     * in the common web view, and an error is shown to the user.
     */
    public static void openBusinessCardsUrl(final Activity activity, Conversation conversation) {
        if (activity != null && ActivityUtils.isActivityAlive(activity) && conversation != null) {
            if (activity instanceof DingtalkBaseActivity) {
                ((DingtalkBaseActivity) activity).showLoadingDialog();
            }
            // The wrapper ties the listener to the activity; when it returns null, no request is
            // made.
            ApiEventListener listener = SpmTracker.wrapCallback(new ApiEventListener<String>() {
                public void onDataReceived(String url) {
                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity) activity).dismissLoadingDialog();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                    }
                }

                public void onException(String code, String reason) {
                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity) activity).dismissLoadingDialog();
                    }
                    ActivityUtils.showError(code, reason);
                }

                public void onProgress(String url, int progress) {
                }
            }, ApiEventListener.class, activity);
            String conversationId = conversation.conversationId();
            if (listener != null) {
                // An empty conversation id goes straight to the error path, which also dismisses
                // the loading dialog.
                if (TextUtils.isEmpty(conversationId)) {
                    listener.onException("404", "param is error");
                    return;
                }
                IndustryGroupIService industryGroupIService = IdlServiceFactory.get(IndustryGroupIService.class);
                if (industryGroupIService != null) {
                    industryGroupIService.getConferenceGroupBusinessCardsUrl(conversationId, new BusinessCardsUrlCallback(listener));
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list. Members with no user are skipped, so the result can
     * be shorter than the input.
     */
    public static List<Long> getOpenIds(List<Member> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<Long> arrayList = new ArrayList<>();
        for (Member member : list) {
            if (!(member == null || member.user() == null)) {
                arrayList.add(Long.valueOf(member.user().openId()));
            }
        }
        return arrayList;
    }

    public static boolean isMultiUserId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        return conversationId.contains(":");
    }

    /**
     * Needs a multi-user id (one containing ":"), cool_app_group equal to "1", and the one-to-one
     * cool-app gray switch on.
     */
    public static boolean isCoolAppGroup(Conversation conversation) {
        boolean coolApp = false;
        if (!(conversation == null || !isMultiUserId(conversation.conversationId()) || conversation == null || !"1".equals(conversation.extension("cool_app_group")))) {
            coolApp = true;
        }
        if (!coolApp || !ImGrayUtil.isO2oCoolAppEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Marking read has several steps: record the read mark, clear the unread count and the @-me
     * flag, drop the @ anchor keys and the cached anchor, and cancel the notification. Marking
     * unread only records the mark.
     */
    public static void markConversationRead(Conversation conversation, boolean read) {
        if (conversation != null) {
            if (read) {
                ConversationReadMarker.getInstance().markRead(conversation.conversationId());
                if (conversation.unreadMessageCount() > 0) {
                    conversation.resetUnreadCount();
                }
                if (conversation.hasUnreadAtMeMessage()) {
                    conversation.updateAtMeStatus(false);
                }
                if (conversation.localExtras() != null) {
                    conversation.localExtras().remove("at_uid");
                    conversation.localExtras().remove("anchorType");
                    ImServiceLocator.get(AtMessageAnchorCache.class).remove(conversation.conversationId());
                }
                IMNotificationManager.getInstance().cancelNotification(conversation.conversationId());
                return;
            }
            ConversationReadMarker.getInstance().markUnread(conversation.conversationId());
        }
    }

    public static boolean isTopLevelGroup(Conversation conversation) {
        return conversation != null && 1 == conversation.getGroupLevel();
    }

    /**
     * Only a permission status of exactly 1 disables read status; a missing permission gives
     * false.
     */
    public static boolean isReadStatusDisabled(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        PermissionObject permissionObject = conversation.getPermissionObject("disableReadStatus");
        if (permissionObject == null || permissionObject.status != 1) {
            return false;
        }
        return true;
    }

    public static boolean isEncryptedConversation(Conversation conversation, boolean strict) {
        ConversationTypeHelper.getInstance();
        return ConversationTypeHelper.isEncrypted(conversation, strict);
    }

    /**
     * True only when the parsed peer equals a positive current uid. That holds only for the self
     * id: with uid 5, "5:5" gives true and "5:9" gives false.
     */
    public static boolean isSelfOwnedId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        long peerIdFromConversationId = getPeerIdFromConversationId(conversationId);
        long currentUid = UserEngineInterface.getInstance().getCurrentUid();
        return currentUid > 0 && currentUid == peerIdFromConversationId;
    }

    /**
     * A null conversation or an empty uid list fails at once with "404". Otherwise the lookups run
     * on a new worker thread, and the listener receives a map from uid text to the name shown for
     * @ content.
     */
    public static void fetchAtMapByUids(final Conversation conversation, final List<Long> list, final ApiEventListener<HashMap<String, String>> apiEventListener) {
        if (conversation == null || CollectionChecker.isEmpty((Collection) list)) {
            apiEventListener.onException("404", "conversation == null or CollectionUtils.isEmpty(uidList)");
        } else {
            ActivityUtils.createThread("ConversationUtils").start(new Runnable() {
                public void run() {
                    final NAME_SCHEME nameScheme = getNameSchemeByCategory(conversation, NAME_SCHEME_CATEGORY.AT_CONTENT);
                    final HashMap<String, String> hashMap = new HashMap<>();
                    // The latch counts one per uid, and each lookup counts down on success or
                    // failure, so await returns once every lookup has answered.
                    final CountDownLatch countDownLatch = new CountDownLatch(list.size());
                    for (Long l : list) {
                        final long uid = NumberParser.toLong(l, 0L);
                        NameToShowFetcher.fetch(conversation.conversationId(), ConversationUtils.getOrgId(conversation), uid, nameScheme, new Callback<NameToShowItem>() {
                            public void onSuccess(NameToShowItem nameToShowItem) {
                                // Invalid items are skipped, and for a uid listed twice the first
                                // valid name is kept.
                                if (nameToShowItem != null && nameToShowItem.isValid() && !hashMap.containsKey(String.valueOf(uid))) {
                                    ImLogger.logInfo("ConversationUtils", StringUtils.concat(new String[]{"getAtMapByUids atUidMap uid = ", String.valueOf(uid), ", name = ", nameToShowItem.name}));
                                    hashMap.put(String.valueOf(uid), nameToShowItem.name);
                                }
                                countDownLatch.countDown();
                            }

                            public void onException(String code, String reason) {
                                countDownLatch.countDown();
                            }

                            public void onProgress(NameToShowItem nameToShowItem, int progress) {
                            }
                        });
                    }
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException unused) {
                        if (apiEventListener != null) {
                            apiEventListener.onException("404", "getAtMapByUids InterruptedException");
                        }
                    }
                    if (apiEventListener != null) {
                        apiEventListener.onDataReceived(hashMap);
                        ImLogger.logInfo("ConversationUtils", "getAtMapByUids atUidMap = " + hashMap);
                    }
                }
            });
        }
    }

    /**
     * The stored values keep their spelling as written, since hasRichTextDraft compares against
     * the same literal.
     */
    public static void setRichTextDraftStatus(Conversation conversation, boolean exists) {
        if (conversation != null) {
            String status = exists ? "rich_text_draft_status_exsit" : "rich_text_draft_status_not_exsit";
            conversation.updateLocalExtras("rich_text_draft_status", status);
        }
    }

    public static boolean hasRichTextDraft(Conversation conversation) {
        boolean hasDraft = false;
        if (conversation == null || conversation.localExtras() == null) {
            return false;
        }
        if ("rich_text_draft_status_exsit".equals((String) conversation.localExtras().get("rich_text_draft_status"))) {
            hasDraft = true;
        }
        return hasDraft;
    }

    public static Conversation getChatConversation(Activity activity) {
        if (activity instanceof ChatMsgBaseActivity) {
            return ((ChatMsgBaseActivity) activity).getConversation();
        }
        return null;
    }

    /**
     * Both values must be 1: the private hiTag, whose default is 0, and the local hiTag, whose
     * default is 1. A missing local entry therefore counts as tagged, and only a local value other
     * than 1 hides the tag.
     */
    public static boolean isHiTagged(Conversation conversation) {
        boolean tagged = false;
        if (conversation == null) {
            return false;
        }
        int privateTag = NumberParser.parseInt(conversation.privateExtension("hiTag"), 0);
        int localTag = NumberParser.parseInt(conversation.localExtras("hiTag"), 1);
        if (1 == privateTag && 1 == localTag) {
            tagged = true;
        }
        return tagged;
    }

    /**
     * Same rule as isHiTagged, using the welColleagueTag keys, but only for org sessions.
     */
    public static boolean isWelColleagueTagged(Conversation conversation) {
        boolean tagged = false;
        if (conversation == null) {
            return false;
        }
        if (!SessionUtils.isOrgSession(conversation)) {
            return false;
        }
        int privateTag = NumberParser.parseInt(conversation.privateExtension("welColleagueTag"), 0);
        int localTag = NumberParser.parseInt(conversation.localExtras("welColleagueTag"), 1);
        if (1 == privateTag && 1 == localTag) {
            tagged = true;
        }
        return tagged;
    }

    public static boolean isOpenJoinGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return TextUtils.equals(conversation.extension("openJoinGroup"), "1");
    }

    /**
     * Only the live conversation is checked, so a map-only wrapper gives false.
     */
    public static boolean isOpenJoinDing(DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation == null) {
            return false;
        }
        return isOpenJoinGroup(dingtalkConversation.mConversation);
    }

    /**
     * Requires open join and orgEmpNameVisible equal to "1".
     */
    private static boolean isOrgNameVisible(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!isOpenJoinGroup(conversation)) {
            return false;
        }
        return TextUtils.equals(conversation.extension("orgEmpNameVisible"), "1");
    }

    /**
     * Allowed when adding friends is not forbidden, or when the current user is a manager of the
     * group.
     */
    public static boolean isAddFriendAllowed(Conversation conversation) {
        if (!isAddFriendForbidden(conversation) || ConversationUtils3.isSelfManager(conversation)) {
            return true;
        }
        return false;
    }

    public static boolean isAddFriendNotForbidden(Conversation conversation) {
        return !isAddFriendForbidden(conversation);
    }

    public static boolean hasCustomize(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return !TextUtils.isEmpty(conversation.extension("customize"));
    }

    /**
     * A local conversation that is already marked for sync does not count as local-only.
     */
    public static boolean isLocalOnly(Conversation conversation) {
        return conversation != null && conversation.isLocalConversation() && !conversation.isSyncMarked();
    }

    public static boolean isCustomerGroup(Conversation conversation) {
        return ConversationChecker.isGroup(conversation) && "18".equals(conversation.extension("bizType")) && "customer".equals(conversation.extension("groupTagConfig"));
    }

    public static boolean isControlGroup(Conversation conversation) {
        return ConversationChecker.isGroup(conversation) && "control".equals(conversation.extension("sceneGroupCode"));
    }

    public static String getDefaultSettingsUrl() {
        return "https://qr.app.example/conversation/settings.html";
    }

    /**
     * Both a forbidden flag and any non-empty customize value close it; a null conversation also
     * gives false.
     */
    public static boolean isAddFriendOpen(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (isAddFriendForbidden(conversation) || hasCustomize(conversation)) {
            return false;
        }
        return true;
    }

    public static boolean isSafeGroup(Conversation conversation) {
        return ConversationChecker.isGroup(conversation) && "safeGroup".equals(conversation.extension("sceneGroupCode"));
    }

    public static boolean isMeetingGroup(Conversation conversation) {
        return ConversationChecker.isGroup(conversation) && "meeting".equals(conversation.extension("sceneGroupCode"));
    }

    public static boolean isParentGroup(Conversation conversation) {
        return ConversationChecker.isGroup(conversation) && "parent".equals(conversation.extension("sceneGroupCode"));
    }

    public static boolean needsPay(Conversation conversation) {
        return ConversationChecker.isGroup(conversation) && "true".equals(conversation.extension("needPay"));
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Gives "" for a null conversation or a non-group.
     */
    public static String getSceneGroupCode(Conversation conversation) {
        if (conversation == null || 2 != conversation.type()) {
            return "";
        }
        return conversation.extension("sceneGroupCode");
    }

    /**
     * The interconnection extension holds a JSON object, and this reads its ext_label key. A
     * missing or unparsable value gives null, and the result is logged.
     */
    public static String getExtLabel(Conversation conversation) {
        String extLabel = null;
        String extension = conversation != null ? conversation.extension("interconnection") : null;
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        JSONObject interconnection = JsonUtils.parseObject(extension);
        if (interconnection != null) {
            extLabel = interconnection.getString("ext_label");
        }
        Logger.info("ConversationUtils", CommonUtils.getAppendString("getConversationExtLabel ", extLabel));
        return extLabel;
    }

    /**
     * Parses the same JSON as getExtLabel and reads its domain key.
     */
    public static String getDomain(Conversation conversation) {
        String domain = null;
        String extension = conversation != null ? conversation.extension("interconnection") : null;
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        JSONObject interconnection = JsonUtils.parseObject(extension);
        if (interconnection != null) {
            domain = interconnection.getString("domain");
        }
        Logger.info("ConversationUtils", CommonUtils.getAppendString("getConversationDomain ", domain));
        return domain;
    }

    public static boolean hasDomain(Conversation conversation) {
        return !TextUtils.isEmpty(getDomain(conversation));
    }

    /**
     * Example: prefix "k" and a context whose hash code is 12345 give "k12345". An empty prefix or
     * a null context gives "".
     */
    public static String buildKeyWithContext(String prefix, Context context) {
        if (TextUtils.isEmpty(prefix) || context == null) {
            return "";
        }
        return DDStringBuilderProxy.getDDStringBuilder().append(prefix).append(String.valueOf(context.hashCode())).toString();
    }

    /**
     * Personal-assistant chats are excluded even when their tag is one of 2, 0, 13 or 9.
     */
    public static boolean isSupportedTag(Conversation conversation) {
        return conversation != null && !isPersonalAssistantFlag(conversation) && (conversation.tag() == 2 || conversation.tag() == 0 || conversation.tag() == 13 || conversation.tag() == 9);
    }

    /**
     * A tag-2 group counts only when it also carries a positive org id.
     */
    public static boolean isEnterpriseSubGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!ConversationChecker.isGroup(conversation)) {
            return false;
        }
        if (conversation.tag() == 2 && getOrgId(conversation) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Tag 0 and an org id of 0 are both needed; for tag 0, getOrgId always returns 0, so the
     * second check never excludes one.
     */
    public static boolean isPlainGroup(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!ConversationChecker.isGroup(conversation)) {
            return false;
        }
        if (conversation.tag() == 0 && getOrgId(conversation) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isIdsGroup(Conversation conversation) {
        return hasMemberIds(conversation);
    }

    public static boolean isBizType18Group(Conversation conversation) {
        return isBizType18Conversation(conversation);
    }

    public static boolean isManagedGroup(Conversation conversation) {
        return ConversationChecker.isManagedGroup(conversation);
    }

    /**
     * Applies only with the security gray switch on and to groups that isNormalGroup accepts.
     * Example: limit 500, 498 members plus 3 added gives 501, which is over the limit, but only
     * when the group was created after the configured threshold.
     */
    public static boolean isMemberCountOverLimit(Conversation conversation, int addCount) {
        if (!ImGrayUtil.isEnterGroupSecurityEnabled()) {
            return false;
        }
        if (isNormalGroup(conversation)) {
            int totalMembers = conversation.totalMembers();
            long createdAt = conversation.createdAt();
            int memberLimit = EnterGroupSecurityConfig.Settings.getInstance().memberLimit;
            long createdAtThreshold = EnterGroupSecurityConfig.Settings.getInstance().createdAtThreshold;
            if (totalMembers + addCount > memberLimit && createdAt > createdAtThreshold) {
                return true;
            }
        }
        return false;
    }

    /**
     * The creation time must be strictly after the threshold; equal counts as not after.
     */
    public static boolean isCreatedAfterCutoff(Conversation conversation) {
        if (!ImGrayUtil.isEnterGroupSecurityEnabled() || !isNormalGroup(conversation) || conversation.createdAt() <= EnterGroupSecurityConfig.Settings.getInstance().createdAtThreshold) {
            return false;
        }
        return true;
    }

    public static boolean isFirstJoin(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return "1".equals(conversation.privateExtension("firstJoin"));
    }

    /**
     * The extension value is used as a key into the "im" config group. That config holds JSON
     * keyed by language, and the entry for the current language is returned. Any missing piece
     * gives the fallback.
     */
    public static String getExitAlertText(Conversation conversation, String fallback) {
        if (conversation == null) {
            return fallback;
        }
        String extension = conversation.extension("scene_group_exit_alert");
        if (TextUtils.isEmpty(extension)) {
            return fallback;
        }
        JSONObject alertConfig = JsonUtils.parseObject(GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "im", extension, ""));
        if (alertConfig == null) {
            return fallback;
        }
        String string = alertConfig.getString(ActivityUtils.getLanguageKey());
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        return fallback;
    }

    /**
     * The message's private extension wins, then the message extension, then the conversation's
     * scheme. The conversation must be non-null when neither message value is present.
     */
    public static String getConversationScheme(Conversation conversation, Message message) {
        String scheme;
        if (message != null) {
            scheme = message.privateExtension("conversation_scheme");
            if (scheme == null) {
                scheme = message.extension("conversation_scheme");
            }
        } else {
            scheme = null;
        }
        return scheme == null ? conversation.extension("scheme") : scheme;
    }

    /**
     * Gives "" for an empty id, for a peer of 0 or less, or when no cached profile exists.
     */
    public static String getNickById(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return "";
        }
        UserProfileObject userProfileObject = null;
        long peerIdFromConversationId = getPeerIdFromConversationId(conversationId);
        if (peerIdFromConversationId > 0) {
            userProfileObject = ContactInterface.getInstance().getUserProfile(peerIdFromConversationId);
        }
        if (userProfileObject != null) {
            return userProfileObject.nick;
        }
        return "";
    }

    public static boolean isSpecialBizType(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (conversation.getBizType() == 10000) {
            return true;
        }
        return false;
    }

    public static boolean isPinned(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        return "1".equals(conversation.privateExtension("pinnedStatus"));
    }

    /**
     * While a conference session holds a conversation id, only that id matches; otherwise the
     * tel-conference interface decides.
     */
    public static boolean isTelConference(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        String conferenceConversationId = TelConfSession.Holder.INSTANCE.getConversationId();
        if (conferenceConversationId != null) {
            return TextUtils.equals(conversation.conversationId(), conferenceConversationId);
        }
        return TelConfInterface.getInstance().isConferenceConversation(conversation);
    }

    public static boolean isSameMessageConversation(Message message, Conversation conversation) {
        if (message == null || message.conversation() == null || conversation == null) {
            return false;
        }
        return TextUtils.equals(message.conversation().conversationId(), conversation.conversationId());
    }

    /**
     * Also needs the frozen-group v3 gray switch on.
     */
    public static boolean isConvStatusThree(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!ImGrayUtil.isGroupFrozenV3Enabled()) {
            return false;
        }
        return TextUtils.equals(conversation.extension("convStatus"), "3");
    }

    /**
     * Falls back only to the org_id extension key, not to id or orgId as getOrgId does.
     */
    public static long getOrgIdValue(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        long orgId = conversation.getOrgId();
        if (orgId <= 0) {
            return NumberParser.parseLong(conversation.extension("org_id"), 0);
        }
        return orgId;
    }

    public static boolean isCooperationConversation(Conversation conversation) {
        return ImGrayUtil.isAggEntranceEnabled() && AggEntranceUtils.isEntranceDisplayMode(conversation);
    }

    /**
     * member_org_ids is a JSON array of per-uid entries. The current user's entry must have
     * switchOrg equal to 1, and a user with no entry gives false.
     */
    public static boolean isSwitchedOrg(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        String memberOrgIds = conversation.getMemberOrgIds();
        if (TextUtils.isEmpty(memberOrgIds)) {
            memberOrgIds = conversation.extension("member_org_ids");
        }
        long currentUid = UserEngineInterface.getInstance().getCurrentUid();
        int switchOrg = 0;
        if (!(TextUtils.isEmpty(memberOrgIds) || currentUid <= 0)) {
            List<MemberOrgIdsItem> items = JsonUtils.parseArray(memberOrgIds, MemberOrgIdsItem.class);
            if (items != null && items.size() > 0) {
                for (MemberOrgIdsItem memberOrgIdsItem : items) {
                    if (currentUid == memberOrgIdsItem.uid) {
                        switchOrg = memberOrgIdsItem.switchOrg;
                        break;
                    }
                }
            }
        }
        if (1 == switchOrg) {
            return true;
        }
        return false;
    }

    /**
     * Burn chats, safe groups and strictly encrypted chats are excluded before the gray switch is
     * read.
     */
    public static boolean isShowGroupSettings(Conversation conversation) {
        if (isBurnChat(conversation) || isSafeGroup(conversation) || isEncryptedConversation(conversation, true)) {
            return false;
        }
        return ImGrayUtil.isImageAndVideoSendLimitOptEnabled();
    }

    /**
     * Returns the first media entry, or null when the list is missing or empty.
     */
    public static UserIconObject getUserIcon(DingtalkConversation dingtalkConversation) {
        UserIconObject userIconObject = null;
        if (dingtalkConversation != null) {
            try {
                if (!(dingtalkConversation.mediaIdList == null || dingtalkConversation.mediaIdList.isEmpty())) {
                    userIconObject = dingtalkConversation.mediaIdList.get(0);
                }
            } catch (Exception e) {
                Logger.info("im", "getUserIconObject exception. " + e);
            }
        }
        return userIconObject;
    }

    /**
     * Beyond a non-blank groupTagConfig, the factory must also load a config for that value.
     */
    public static boolean hasGroupTagConfigFor(Conversation conversation) {
        if (conversation == null || StringUtils.isBlank(conversation.extension("groupTagConfig")) || GroupTagFactory.getInstance().loadConfig(conversation.extension("groupTagConfig")) == null) {
            return false;
        }
        return true;
    }

    /**
     * The sources are tried in order: the cached value, the conversation's org id, the current
     * user's entry in member org ids, the org_id extension, and finally member_org_ids in the
     * extension.
     */
    public static long getMemberOrgId(Conversation conversation) {
        if (conversation == null) {
            return 0;
        }
        long cachedMemberOrgId = conversation.getCachedMemberOrgId();
        if (cachedMemberOrgId > 0) {
            return cachedMemberOrgId;
        }
        long orgId = conversation.getOrgId();
        if (orgId <= 0) {
            long currentUid = UserEngineInterface.getInstance().getCurrentUid();
            orgId = MemberOrgIdsParser.getOrgIdByUid(conversation.getMemberOrgIds(), currentUid);
            if (orgId <= 0) {
                orgId = NumberParser.parseLong(conversation.extension("org_id"), 0);
                if (orgId <= 0) {
                    orgId = MemberOrgIdsParser.getOrgIdByUid(conversation.extension("member_org_ids"), currentUid);
                }
            }
        }
        // The result is cached even when it is 0, but only a positive cache hits above, so a 0
        // result is worked out again on the next call.
        conversation.setCachedMemberOrgId(orgId);
        return orgId;
    }

    private static void updateTagTo5IfNeeded(long unused, final Conversation conversation, final Callback callback) {
        if (conversation != null) {
            if (conversation.tag() == 5) {
                if (callback != null) {
                    callback.onSuccess(conversation);
                }
            } else {
                conversation.updateTag(5L, new Callback() {
                    public void onSuccess(Object result) {
                        if (callback != null) {
                            callback.onSuccess(conversation);
                        }
                    }

                    public void onException(String code, String reason) {
                        if (callback != null) {
                            callback.onException(code, reason);
                        }
                    }

                    public void onProgress(Object result, int progress) {
                    }
                });
            }
        }
    }

    private static void updateTagTo6IfNeeded(final Conversation conversation, final Callback callback) {
        if (conversation.tag() != 6) {
            conversation.updateTag(6L, new Callback() {
                public void onSuccess(Object result) {
                    if (callback != null) {
                        callback.onSuccess(conversation);
                    }
                }

                public void onException(String code, String reason) {
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }

                public void onProgress(Object result, int progress) {
                }
            });
            return;
        }
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    /**
     * Must be called only after the org employments were found non-empty. One org shows a confirm
     * dialog; more than one shows a single-choice list that starts at the first org.
     */
    private static void showConvertToOrgGroupDialog(final Activity activity, final Conversation conversation) {
        final UserProfileExtensionObject profileExtension = UserEngineInterface.getInstance().getUserProfileExtension();
        if (profileExtension.orgEmployees.size() == 1) {
            new DDAppCompatAlertDialog.Builder(activity).setMessage(R.string.conver_to_enterprise_group_tip).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    convertToOrgGroup(activity, conversation.conversationId(), profileExtension.orgEmployees.get(0).orgId);
                }
            }).show();
            return;
        }
        if (profileExtension.orgEmployees.size() > 1) {
            List<String> orgNames = new ArrayList<>();
            for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : profileExtension.orgEmployees) {
                orgNames.add(orgEmployeeExtensionObject.orgName);
            }
            String[] orgNameArray = new String[orgNames.size()];
            // A one-element array holds the choice, because the click listeners can only capture
            // effectively final locals.
            final int[] selectedIndex = new int[1];
            new DDAppCompatAlertDialog.Builder(activity).setTitle(R.string.choose_from_enterprise).setSingleChoiceItems((CharSequence[]) orgNames.toArray(orgNameArray), 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    selectedIndex[0] = which;
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    convertToOrgGroup(activity, conversation.conversationId(), profileExtension.orgEmployees.get(selectedIndex[0]).orgId);
                }
            }).show();
        }
    }

    /**
     * Failures are shown to the user through showError; success needs no handling in this code.
     */
    private static void convertToOrgGroup(final Activity activity, String conversationId, long orgId) {
        ApiEventListener listener = SpmTracker.getInstance().newCallback(new ApiEventListener() {
            public void onDataReceived(Object result) {
            }

            public void onException(String code, String reason) {
                ActivityUtils.showError(code, reason);
            }

            public void onProgress(Object result, int progress) {
            }
        }, ApiEventListener.class, activity);
        ConversationRpcProvider.getInstance().getConversationService().convertToOrgGroup(conversationId, orgId, listener);
    }

    public static boolean isIdsTag(long tag) {
        return 13 == tag;
    }

    // Tags whose extension carries an org id.
    private static boolean isSpecialGroupTag(long tag) {
        // Tag 7 is in this set but not in getSafeLevel's, so tag-7 groups have an org id but a
        // safe level of -1.
        return 2 == tag || 9 == tag || 4 == tag || 7 == tag;
    }

    public static String getEmptyUrl() {
        return null;
    }

    /** Group notes are not offered in burn chats and encrypted groups. */
    public static boolean isNoteUnsupported(Conversation conversation) {
        return isBurnChat(conversation) || isEncryptedConversation(conversation, true);
    }

    /** An enterprise group's icon: its organisation's logo; null for other groups or without one. */
    public static String getEnterpriseIconMediaId(Conversation conversation) {
        // Unlike getEnterpriseIconResId, this needs no use_enterprise_icon flag and falls back to
        // the org id in local extras.
        if (!isEnterpriseGroup(conversation)) {
            return null;
        }
        com.alibaba.android.dingtalk.userbase.model.OrgInfoObject org = ContactInterface.getInstance().getOrgInfo(getOrgIdOrLocal(conversation));
        return org == null ? null : org.logoMediaId;
    }

    /** The peer's uid of a single chat (getPeerUid). */
    public static long E(Conversation conversation) {
        return getPeerUid(conversation);
    }

    /** Whether this is a single chat, so the peer's profile opens as reached from their chat. */
    public static boolean z(Conversation conversation) {
        // True for any non-null chat whose type is not 2, including type 3.
        return conversation != null && !isGroupConversation(conversation);
    }

    /** Whether @ mentions may be written in the chat; a 1:1 chat (type 1) has none. */
    public static boolean isAtEnabled(Conversation conversation) {
        // Any type other than TYPE_SINGLE allows mentions, including type 3.
        return conversation != null && conversation.type() != Conversation.TYPE_SINGLE;
    }

    /** The id under which the forward page's receivers hold a chat: its conversation id. */
    public static String getRecipientId(Conversation conversation) {
        return conversation == null ? null : conversation.conversationId();
    }

    /** Whether searches for receivers also show the phone's contacts (cloud config, on by default). */
    public static boolean isLocalContactEnabled() {
        return ContactInterface.getInstance().getCloudConfigBoolean("csconfig_local_contact", true);
    }

    /** Whether a group of this org type belongs to an org (type 2). */
    public static boolean isOrgConversationType(long orgType) {
        return orgType == 2;
    }

    /** Whether the chat carries an org's group tag config. */
    public static boolean isGroupTagConversation(Conversation conversation) {
        // The groupTagConfig value must be non-blank.
        return conversation != null && hasGroupTagConfig(conversation.extension());
    }

    /** The tags a mask bit stands for, bit 0 first. */
    private static final List<Class<? extends GroupTag>> MASK_TAGS = java.util.Arrays.asList(
            CooperationGroupTag.class, IndustryMeetingGroupTag.class, IndustryGroupTag.class, ServiceGroupTag.class,
            ChannelGroupTag.class, ManageGroupTag.class, SpecialBizGroupTag.class, InternalGroupTag.class,
            AllMemberGroupTag.class, DepartmentGroupTag.class);

    /** The chat's tags (getGroupTagConfigs) as a mask of MASK_TAGS bits. */
    public static int getTagMask(Conversation conversation) {
        // Example: a tag-2 group with deptId and isAllUsrGrp "1" gets Internal (bit 7) and
        // AllMember (bit 8), giving 128 + 256 = 384.
        return conversation == null ? 0 : getTagMaskFromMap(conversation.tag(), conversation.extension());
    }

    public static int getTagMaskFromMap(long tag, Map<String, String> map) {
        int mask = 0;
        for (GroupTagConfig config : getGroupTagConfigsFromMap(tag, map)) {
            for (int i = 0; i < MASK_TAGS.size(); i++) {
                // Configs are matched by reference against the registry's entry for each class, so
                // a config that is equal but a different object sets no bit.
                if (config != null && config == GroupTagConfigRegistry.getConfig(MASK_TAGS.get(i))) {
                    mask |= 1 << i;
                }
            }
        }
        return mask;
    }

    /** A tag-4 chat that does not show the default tags: its tags and the special business tag. */
    public static int getSpecialTagMask(Conversation conversation) {
        return conversation == null ? 0 : getSpecialTagMaskFromMap(conversation.tag(), conversation.extension());
    }

    public static int getSpecialTagMaskFromMap(long tag, Map<String, String> map) {
        // Adds bit 6, SpecialBizGroupTag's index, to whatever tags apply. Example: tag 10 gives
        // Channel bit 4, and 16 | 64 gives 80.
        return getTagMaskFromMap(tag, map) | 1 << MASK_TAGS.indexOf(SpecialBizGroupTag.class);
    }

    /**
     * Returns configs in MASK_TAGS order, which can differ from getGroupTagConfigsFromMap's order.
     * Example: [Department, Service] becomes mask 520 and comes back as [Service, Department].
     * Bits above 9 are ignored.
     */
    public static List<GroupTagConfig> getTagConfigsOfMask(int mask) {
        List<GroupTagConfig> configs = new ArrayList<>();
        for (int i = 0; i < MASK_TAGS.size(); i++) {
            if ((mask & 1 << i) != 0) {
                configs.add(GroupTagConfigRegistry.getConfig(MASK_TAGS.get(i)));
            }
        }
        return configs;
    }
}

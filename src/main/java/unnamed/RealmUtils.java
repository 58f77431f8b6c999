/*
 * Implements realm restrictions for the IM module: whether a conversation belongs to the realm,
 * whether a share between two conversations is allowed, and several per-conversation or per-uid
 * gates read from RealmInterface and config. The share check chains asynchronously.
 * checkRealmShareWithContext resolves the source, checkRealmShareMessage tests it with
 * isRealmConversation, and the target is then tested with a RealmTransferCallback that runs the
 * share or shows a dialog. The static state holds a mocked virtual realm conversation and the
 * service desk plugin's presence and visibility.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.forward.RealmContext;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.session.SessionFragmentImplV4;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

/**
 * Realm 相关工具类
 */
public final class RealmUtils {

    // Realm 虚拟会话缓存
    private static Conversation realmConversation;

    // 服务台标准配置插件
    private static boolean serviceDeskPluginFound = false;
    /**
     * Written only by updateServiceDeskPlugin and read by isServiceDeskConversation; it is forced
     * to false when the plugin disappears.
     */
    private static boolean serviceDeskPluginVisible = false;

    /**
     * 判断会话是否属于 Realm
     *
     * @param conversation 会话
     * @param callback     回调
     */
    public static void isRealmConversation(final Conversation conversation, final Callback<Boolean> callback) {
        // Without a callback there is nowhere to report a result, so nothing is checked.
        if (callback == null) {
            return;
        }

        if (conversation == null) {
            callback.onSuccess(false);
            return;
        }

        // The id "__V_REALM__", which getRealmConversation also uses for its mock, counts as realm
        // without any further lookup.
        if (TextUtils.equals("__V_REALM__", conversation.conversationId())) {
            callback.onSuccess(true);
            return;
        }

        ContactInterface contactService = ContactInterface.getInstance();
        if (contactService == null) {
            callback.onException("", "ContactInterface null");
            return;
        }
        // A user who is not a realm user gets false before the conversation type is looked at.
        if (!contactService.isRealmUser()) {
            callback.onSuccess(false);
            return;
        }

        // 1: 单聊, 2: 群聊
        if (conversation.type() == 1) {
            long otherUid = conversation.getPeerId();
            // These two peer uids count as realm without asking the contact service; other
            // single-chat peers are checked asynchronously by checkRealmUser, which reports
            // through the same callback.
            if (otherUid == 4248001L || otherUid == 21000L) {
                callback.onSuccess(true);
                return;
            }
            contactService.checkRealmUser(otherUid, callback);
        } else if (conversation.type() == 2) {
            long orgId = ConversationUtils.getOrgId(conversation);
            // Group conversations are answered synchronously from the org's membership.
            callback.onSuccess(isRealmMember(orgId));
        } else {
            callback.onSuccess(false);
        }
    }

    /**
     * Membership means trainee status when the accurate-range gray switch is on, and joined status
     * otherwise.
     */
    static boolean isRealmMember(long orgId) {
        boolean isInOrg;
        if (ImGrayUtil.isRealmForwardAccurateRange()) {
            isInOrg = RealmInterface.getInstance().isTrainee(orgId);
        } else {
            isInOrg = RealmInterface.getInstance().isJoined(orgId);
        }
        return isInOrg;
    }

    /**
     * 根据转发上下文检查 Realm 分享限制
     *
     * @param realmDataContext 原始session信息
     */
    public static void checkRealmShareWithContext(@Nullable Activity activity, int messageType, @Nullable RealmContext realmDataContext, @Nullable Conversation targetConversation, @NonNull Runnable callback) {
        if (realmDataContext == null) {
            callback.run();
            return;
        }
        Conversation realmConversation = realmDataContext.conversation;

        // The virtual realm conversation is used as the source only when the context carries no
        // conversation and its realm data type is 1; otherwise a null source makes
        // checkRealmShareMessage run the callback directly.
        if (realmConversation == null
                && realmDataContext.realmDataType == 1) {
            realmConversation = getRealmConversation();
        }

        checkRealmShareMessage(activity, messageType, realmConversation, targetConversation, callback);
    }

    /**
     * 检查 Realm 用户分享限制
     *
     * @param activity           Activity
     * @param messageType        分享消息分类
     * @param sourceConversation 原始会话
     * @param targetConversation 目标会话
     * @param callback           分享需要执行
     */
    public static void checkRealmShareMessage(@Nullable final Activity activity, final int messageType, @Nullable final Conversation sourceConversation, @Nullable final Conversation targetConversation, @NonNull final Runnable callback) {
        // A null callback ends the check and nothing runs.
        if (callback == null) {
            return;
        }

        // The realm checks happen only when both conversations are known and the message type is
        // restricted; in every other case the share runs immediately. For a restricted type the
        // source is checked first, and only a realm source leads on to checking the target.
        if (sourceConversation != null && targetConversation != null && isForwardRestricted(messageType)) {
            isRealmConversation(sourceConversation, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean fromRealm) {
                    if (fromRealm != null && fromRealm) {
                        isRealmConversation(targetConversation, new RealmTransferCallback(callback, messageType, activity));
                        return;
                    }

                    callback.run();
                }

                @Override
                public void onException(String code, String reason) {
                    callback.run();
                    // A failed source check still lets the share proceed, and the failure is
                    // logged afterwards.
                    ImLogger.logInfo("realm", StringUtils.concat(new String[]{" checkRealmShareMessage failed:", reason}));
                }

                @Override
                public void onProgress(Boolean object, int progress) {
                }
            });
            return;
        }

        callback.run();
    }

    /**
     * 普通企业是否存在受限情况
     *
     * @param shareType 分享类型（1 消息，2/6 文件，3 收藏）
     * @return true: 受限, false: 不受限
     */
    public static boolean isForwardRestricted(int shareType) {
        ContactInterface usrService = ContactInterface.getInstance();
        if (!usrService.isRealmUser()) {
            return false;
        }

        // File transfer is limited when the file_transfer flag is off or its int value reads 2;
        // with the flag on and the value 1, types 2 and 6 stay unrestricted. Type 1 follows
        // message_forward, type 3 follows favorite_transfer, and any other type is never
        // restricted.
        boolean fileTransferLimit = !RealmInterface.getInstance().getBooleanOrDefault("file_transfer", true) ||
                RealmInterface.getInstance().readInt("file_transfer", 1) == 2;
        return shareType == 1 && !RealmInterface.getInstance().getBooleanOrDefault("message_forward", true) ||
                shareType == 2 && fileTransferLimit ||
                shareType == 6 && fileTransferLimit ||
                shareType == 3 && !RealmInterface.getInstance().getBooleanOrDefault("favorite_transfer", true);
    }

    /**
     * Created on first use through ConversationService.mockConversation and returned again on
     * later calls.
     */
    public static Conversation getRealmConversation() {
        if (realmConversation == null) {
            ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
            realmConversation = conversationService.mockConversation("__V_REALM__");
        }

        return realmConversation;
    }

    /**
     * 是否阻拦进入秘密聊天页面
     *
     * @return true:阻拦 false:不阻拦
     */
    public static boolean isSecretChatBlocked() {
        boolean LimitPushToImportantGroup = !RealmInterface.getInstance().getBooleanOrDefault("secret_chat", true);
        return LimitPushToImportantGroup;
    }

    /**
     * 开关未开启时返回true，否则取 Realm 配置
     */
    public static boolean isRealmRestricted() {
        // With the transfer-to-mail switch off the result is always true; otherwise it is whatever
        // RealmInterface.isDebugEnabled returns.
        if (!ImSwitchUtils.isTransferToDingMailEnabled()) {
            return true;
        }

        boolean isExclusiveDeployPaid = RealmInterface.getInstance().isDebugEnabled();
        return isExclusiveDeployPaid;
    }

    /**
     * 根据会话扩展字段 showHistoryStatus 判断，值为 "1" 时返回false
     *
     * @param conversation session
     */
    public static boolean isHistoryHidden(Conversation conversation) {
        // Returns true unless the gray switch is on and the conversation's showHistoryStatus
        // extension is exactly "1"; a null conversation or a missing extension also gives true.
        if (!ImGrayUtil.isHideRealmFileHistory()) {
            return true;
        }
        if (conversation == null) {
            return true;
        }
        String showHistoryStatus = conversation.extension("showHistoryStatus");
        if (TextUtils.isEmpty(showHistoryStatus)) {
            return true;
        }
        return !showHistoryStatus.equals("1");
    }

    /**
     * 图片下载限制检查
     */
    public static boolean isImageDownloadBlocked(boolean picOriginal) {
        // 1）不是 Realm 客户；2）开启了保存图片到相册的权限
        if (!RealmInterface.getInstance().isOnline()
                || RealmInterface.getInstance().getBooleanOrDefault("save_image_to_ablum", true)) {
            // Reached when RealmInterface is not online, or when the save_image_to_ablum flag is
            // on, which is its default.
            return true;
        }
        // Past that check, the general config realm_disable_all_pic_download_android, which
        // defaults to false, gives false when it is on; otherwise the result is true only for
        // non-original images.
        if (GaeaConfigInterface.getInstance().getBoolean(Module.GENERAL.getValue(), "realm_disable_all_pic_download_android", false, false)) {
            return false;
        }
        //图片原图模式下受限
        return !picOriginal;
    }

    /**
     * 指定会话对方 uid 且 Realm 配置未开启
     *
     * @param conversation Conversation
     * @return boolean
     */
    public static boolean isSpecialRealmConversation(Conversation conversation) {
        long peerUid = ConversationUtils.getPeerUid(conversation);
        // This method and isSpecialRealmId match the same two uids, and both only match while the
        // notify flag is off.
        return (peerUid == 20986L || peerUid == 540577057L)
                && !RealmInterface.getInstance().isNotifyEnabled();
    }

    public static boolean isSpecialRealmId(long uid) {
        return (uid == 20986L || uid == 540577057L)
                && !RealmInterface.getInstance().isNotifyEnabled();
    }

    /**
     * @param conversation Conversation
     * @return boolean
     */
    public static boolean isRealmMsgBlocked(Conversation conversation) {
        return ConversationUtils.getPeerUid(conversation) == 420217003L
                && !RealmInterface.getInstance().isSupported();
    }

    /**
     * @param conversation Conversation
     * @return boolean
     */
    public static boolean isRealmFileBlocked(Conversation conversation) {
        return ConversationUtils.getPeerUid(conversation) == 165511L
                && !RealmInterface.getInstance().isDebugEnabled();
    }

    /**
     * 判断会话对方是否在 Realm 名单内
     *
     * @param conversation Conversation
     * @return boolean
     */
    public static boolean isInRealmList(Conversation conversation) {
        long peerUid = ConversationUtils.getPeerUid(conversation);
        // Only these two peer uids are looked up in the realm id list; any other peer, or an empty
        // list, gives false.
        if (peerUid == 2870378070L
                || peerUid == 2580124873L) {
            List<Long> realmAllowed = RealmInterface.getInstance().listRealmIds();
            if (!CollectionUtils.isEmpty(realmAllowed)) {
                return realmAllowed.contains(peerUid);
            }
        }
        return false;
    }

    /**
     * @param conversation Conversation
     * @return boolean
     */
    public static boolean isRealmDisabledConversation(Conversation conversation) {
        return ConversationUtils.getPeerUid(conversation) == 20981L
                && !RealmInterface.getInstance().isAvailable();
    }

    /**
     * 判断 uid 是否在 Realm 名单内
     */
    public static boolean isRealmIdInList(long uid) {
        // Unlike isInRealmList, any uid is checked against the list here; an empty list gives
        // false.
        List<Long> realmBlackIds = RealmInterface.getInstance().listRealmIds();
        if (CollectionUtils.isEmpty(realmBlackIds)) {
            return false;
        }
        return realmBlackIds.contains(uid);
    }

    /**
     * 提示专属功能受限制
     */
    public static void showExclusiveBlocked() {
        ActivityUtils.showToast(ResourceIds2.StringIds.dt_exclusive_function_blocked);
    }

    // 判断服务台是否存在
    public static void updateServiceDeskPlugin(Fragment fragment, List<EpHomeEntrance> plugins) {
        boolean serviceDeskPluginTemp = false;
        // plugins must not be null. The annotation is looked up on the plugin's class and then on
        // its direct superclass, so an unannotated subclass of an annotated plugin is still
        // recognised.
        for (EpHomeEntrance plugin : plugins) {
            RegisterPlugin registerPlugin = null;
            if (plugin != null) {
                registerPlugin = plugin.getClass().getAnnotation(RegisterPlugin.class);
                if (registerPlugin == null && plugin.getClass().getSuperclass() != null) {
                    registerPlugin = plugin.getClass().getSuperclass().getAnnotation(RegisterPlugin.class);
                }
            }

            boolean isServiceDeskPlugin = false;
            if (registerPlugin != null) {
                isServiceDeskPlugin = "im_session_dingKitBar_service_desk".equals(registerPlugin.value());
            }

            // The first matching plugin wins, and its visibility is captured at this moment; later
            // visibility changes are seen only on the next call.
            if (isServiceDeskPlugin) {
                serviceDeskPluginTemp = true;
                serviceDeskPluginVisible = plugin.isVisible();
                break;
            }
        }

        // The session kit bar is refreshed only when the plugin's presence flips, not when only
        // its visibility changes between calls.
        if (serviceDeskPluginTemp != serviceDeskPluginFound) {
            serviceDeskPluginFound = serviceDeskPluginTemp;
            if (!serviceDeskPluginFound) {
                serviceDeskPluginVisible = false;
            }

            if (fragment instanceof SessionFragmentImplV4) {
                ImLogger.logInfo("IMRealmUtils", StringUtils.concatObjects(new Object[]{"sServiceDeskPluginVisible: ", serviceDeskPluginVisible}));
                SessionFragmentImplV4 sessionFragment = (SessionFragmentImplV4) fragment;
                sessionFragment.refreshKitBar(sessionFragment.kitBarData);
            }
        }
    }

    public static boolean isServiceDeskConversation(Conversation conversation) {
        // Depends on updateServiceDeskPlugin having run; until then the answer is false for every
        // conversation.
        if (!serviceDeskPluginVisible) {
            return false;
        }

        long peerUid = ConversationUtils.getPeerUid(conversation);
        return peerUid == 3124529440L;
    }

    /** A screenshot may be edited unless forwarding out of its chat is limited. */
    public static boolean canEdit(boolean forwardLimited) {
        return !forwardLimited;
    }
}

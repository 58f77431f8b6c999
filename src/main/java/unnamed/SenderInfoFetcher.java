/*
 * Looks up display names and profiles for message senders and hands them back as a
 * SenderInfoResult through a Callback. getSenderInfoOfMsgList takes the sender uid of every
 * non-null message, asks getSenderInfoOfUidList, and then links each returned item to a message
 * from its uid. getSenderInfoOfUidList reads DisplayUserCache when smart groups are supported;
 * otherwise getSenderInfoByProfiles loads profiles, then names through getNameToShow, and marks
 * the result complete only when every uid got both. getNameToShow and getNameToShowWithProfiles
 * turn name items into a uid-to-name map and answer a failed name lookup with an empty map instead
 * of an error.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserEmployeeInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取聊天界面中消息发送者的相关信息，如用户名称、用户资料等
 */
public final class SenderInfoFetcher {

    public static void getSenderInfoOfMsgList(List<Message> messageList,
                                              final Callback<SenderInfoResult> callback) {
        // Only a null list is an error; an empty or all-null list goes on with no uids and a null
        // conversation, which the profile path answers with an empty, complete result.
        if (messageList == null) {
            CallbackUtils.onException(callback, "500", "fetch messages list empty");
            return;
        }
        final List<Long> uidList = new ArrayList<>();
        final List<Message> validMessages = new ArrayList<>();
        Conversation conversation = null;
        for (Message message : messageList) {
            if (message == null) {
                continue;
            }
            // The first non-null message's conversation stands for the whole list.
            if (conversation == null) {
                conversation = message.conversation();
            }
            long senderId = message.senderId();
            validMessages.add(message);
            // Uids are added in message order with duplicates kept, so uidList[i] is the sender of
            // validMessages[i].
            uidList.add(senderId);
        }

        getSenderInfoOfUidList(conversation, uidList, new Callback<SenderInfoResult>() {
            @Override
            public void onSuccess(SenderInfoResult senderInfoResult) {
                // Items follow uidList order, but a partial cache result leaves senders out, so
                // each item takes the next message not yet matched that its uid sent.
                if (senderInfoResult != null && senderInfoResult.items != null) {
                    List<SenderInfo> items = senderInfoResult.items;
                    int next = 0;
                    for (int i = 0; i < items.size(); i++) {
                        SenderInfo senderInfo = items.get(i);
                        // Example: messages from uids 1, 2, 1 and items for 1, 1: the first item
                        // takes message 0, the second skips message 1 and takes message 2; an item
                        // with no later message from its uid gets no message.
                        while (next < validMessages.size() && validMessages.get(next).senderId() != senderInfo.uid) {
                            next++;
                        }
                        if (next < validMessages.size()) {
                            SenderMessageItem messageItem = (SenderMessageItem) senderInfo;
                            messageItem.message = validMessages.get(next++);
                        }
                    }
                    CallbackUtils.onSuccess(callback, senderInfoResult);
                } else {
                    // A null result or null items is still reported as success, with null.
                    CallbackUtils.onSuccess(callback, null);
                }
            }

            @Override
            public void onProgress(SenderInfoResult senderInfoResult, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        });
    }


    public static void getSenderInfoOfUidList(Conversation conversation,
                                              final List<Long> uidList,
                                              final Callback<SenderInfoResult> callback) {
        // The smart-group switch chooses between the display-user cache and the profile and name
        // requests.
        if (ImGrayUtil.isSmartGroupSupported()) {
            final Conversation conversationRef = conversation;

            DisplayUserCache.Companion.getInstance().getUserData(conversation, uidList, new Callback<List<IMDisplayUserCache>>() {
                @Override
                public void onProgress(List<IMDisplayUserCache> cacheList, int progress) {
                    ImLogger.logObjects("SendInfoFetcher", new Object[]{"return part of data: ", cacheList});
                    CallbackUtils.onSuccess(callback, buildResultFromCache(uidList, cacheList, conversationRef));
                }

                @Override
                public void onSuccess(List<IMDisplayUserCache> cacheList) {
                    CallbackUtils.onSuccess(callback, buildResultFromCache(uidList, cacheList, conversationRef));
                }

                @Override
                public void onException(String code, String reason) {
                    CallbackUtils.onException(callback, code, reason);
                }
            });
            // Returning here keeps the profile path from also answering the same callback.
            return;
        }
        getSenderInfoByProfiles(conversation, uidList, callback);
    }

    // 由展示用户缓存构建发送者信息，任一参数为空时返回 null
    private static SenderInfoResult buildResultFromCache(List<Long> uidList, List<IMDisplayUserCache> cacheList,
                                                         Conversation conversation) {
        SenderInfoResult senderInfoResult = null;
        if (!CollectionUtils.isEmpty(uidList) && !CollectionUtils.isEmpty(cacheList)) {
            senderInfoResult = new SenderInfoResult();
            // Complete needs one cache entry per uid: 3 uids and 2 entries give false. Null
            // entries count toward this size but are skipped below, so equal sizes can still yield
            // fewer items.
            senderInfoResult.complete = uidList.size() == cacheList.size();
            senderInfoResult.items = new ArrayList<SenderInfo>();
            for (IMDisplayUserCache cache : cacheList) {
                if (cache != null) {
                    // Any stale entry marks the result incomplete, but its info is still added.
                    if (!!cache.stale) {
                        senderInfoResult.complete = false;
                    }
                    SenderInfo info = new SenderInfo(cache, conversation);
                    senderInfoResult.items.add(info);
                }
            }
        }
        return senderInfoResult;
    }

    private static void getSenderInfoByProfiles(final Conversation conversation, final List<Long> uidList, final Callback<SenderInfoResult> callback) {
        // No uids or no conversation answers at once with an empty, complete result and no profile
        // request.
        if (uidList.isEmpty() || conversation == null) {
            ImLogger.logInfo("SendInfoFetcher", "getSenderInfoOfUidList uidList null");
            SenderInfoResult result = new SenderInfoResult();
            result.complete = true;
            result.items = Collections.emptyList();
            CallbackUtils.onSuccess(callback, result);
            return;
        }

        // The full uidList is passed on, duplicates included.
        ContactInterface.getInstance().getUserProfileList(uidList, new ApiEventListener<List<UserProfileObject>>() {
            @Override
            public void onDataReceived(List<UserProfileObject> profileList) {
                // An empty profile list is an error with code 500, not an empty result.
                if (CollectionUtils.isEmpty(profileList)) {
                    ImLogger.logInfo("SendInfoFetcher", "getSenderInfoOfUidList fetch profile list empty");
                    CallbackUtils.onException(callback, "500", "fetch profile list empty");
                    return;
                }
                final Map<Long, UserProfileObject> profileMap = new HashMap<Long, UserProfileObject>();
                for (UserProfileObject profile : profileList) {
                    if (profile != null) {
                        // Profiles are matched to uids by this map; a later profile with the same
                        // uid replaces the earlier one.
                        profileMap.put(profile.uid, profile);
                    }
                }

                getNameToShow(conversation, uidList, new Callback<Map<Long, String>>() {
                    @Override
                    public void onSuccess(Map<Long, String> nameMap) {
                        SenderInfoResult result = new SenderInfoResult();
                        List<SenderInfo> items = new ArrayList<SenderInfo>();
                        boolean isComplete = true;
                        // One item per uid in uidList order, duplicates included, so items line up
                        // with uidList.
                        for (Long uid : uidList) {
                            SenderInfo item = new SenderInfo(uid);
                            item.profile = profileMap.get(uid);
                            if (nameMap != null) {
                                item.name = nameMap.get(uid);
                            }
                            // Completeness is judged before the nickname fallback, so an item
                            // whose name came from the profile nick still makes the result
                            // incomplete.
                            if (item.name == null || item.profile == null) {
                                isComplete = false;
                            }
                            // An empty or missing display name falls back to the profile nick when
                            // a profile exists.
                            if (TextUtils.isEmpty(item.name) && item.profile != null) {
                                item.name = item.profile.nick;
                            }
                            items.add(item);
                        }
                        result.items = items;
                        result.complete = isComplete; //全部返回才算完成
                        CallbackUtils.onSuccess(callback, result);
                    }

                    @Override
                    public void onProgress(Map<Long, String> longStringMap, int i) {
                        //do nothing
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        ImLogger.logStrings("SendInfoFetcher", new String[]{"getSenderInfoOfUidList getNameToShow exception, code=", errorCode, ",reason=", reason});

                        // Builds the same items as onSuccess but without any name map, relying on
                        // the profile nick fallback.
                        SenderInfoResult result = new SenderInfoResult();
                        List<SenderInfo> items = new ArrayList<SenderInfo>();
                        boolean isComplete = true;
                        for (Long uid : uidList) {
                            SenderInfo item = new SenderInfo(uid);
                            item.profile = profileMap.get(uid);
                            if (item.name == null || item.profile == null) {
                                isComplete = false;
                            }
                            if (TextUtils.isEmpty(item.name) && item.profile != null) {
                                item.name = item.profile.nick;
                            }
                            items.add(item);
                        }
                        result.items = items;
                        result.complete = isComplete; //全部返回才算完成
                        CallbackUtils.onSuccess(callback, result);
                    }
                });
            }

            @Override
            public void onProgress(List<UserProfileObject> userProfileObjects, int i) {
                //do nothing
            }

            @Override
            public void onException(String errorCode, String reason) {
                ImLogger.logStrings("SendInfoFetcher", new String[]{"getUserProfileList exp, code: ", errorCode, ", reason: ", reason});
                CallbackUtils.onException(callback, errorCode, reason);
            }
        });
    }

    public static void getNameToShow(Conversation conversation, List<Long> uidList,
                                     final Callback<Map<Long, String>> callback) {
        // conversation must be non-null; it supplies the org id, name scheme and cid below.
        Preconditions.checkNotNull(conversation);
        // An empty uid list is an error with code 400 rather than an empty map.
        if (CollectionUtils.isEmpty(uidList)) {
            CallbackUtils.onException(callback, "400", "uidList is empty");
            return;
        }

        long orgId = ConversationUtils.getOrgIdOrLocal(conversation);
        DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameSchemeByCategory(conversation,
                DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
        String cid = conversation.conversationId();
        // Names are fetched under the CHAT category scheme of this conversation.
        NameToShowFetcher.fetch(cid, orgId, uidList, scheme, new Callback<List<NameToShowItem>>() {
            @Override
            public void onProgress(List<NameToShowItem> nameToShowItems, int i) {
                //do nothing
            }

            @Override
            public void onSuccess(List<NameToShowItem> nameToShowItems) {
                // No name items gives an empty map as success.
                if (CollectionUtils.isEmpty(nameToShowItems)) {
                    CallbackUtils.onSuccess(callback, Collections.<Long, String>emptyMap());
                    return;
                }
                Map<Long, String> nameMap = new HashMap<Long, String>();
                for (NameToShowItem item : nameToShowItems) {
                    // Invalid or null items are skipped; for a repeated uid the last valid name
                    // wins.
                    if (item != null && item.isValid()) {
                        nameMap.put(item.uid, item.name);
                    }
                }
                CallbackUtils.onSuccess(callback, nameMap);
            }

            @Override
            public void onException(String errorCode, String reason) {
                ImLogger.logStrings("SendInfoFetcher", new String[]{"getNameToShow failed, code=", errorCode, ",reason=", reason});
                // A failed lookup is reported as success with an empty map, so callers such as
                // getSenderInfoByProfiles still build items, using profile nicks.
                CallbackUtils.onSuccess(callback, Collections.<Long, String>emptyMap());
            }
        });
    }

    public static void getNameToShowWithProfiles(Conversation conversation, boolean flag, List<Long> uidList,
                                                 List<UserProfileObject> profileList,
                                                 final Callback<Map<Long, String>> callback) {
        // Without the simplify switch, flag and profileList are ignored and the lookup goes
        // through getNameToShow.
        if (!ImGrayUtil.isNameManagerSimplify()) {
            getNameToShow(conversation, uidList, callback);
        } else {
            Preconditions.checkNotNull(conversation);
            if (CollectionUtils.isEmpty(uidList)) {
                CallbackUtils.onException(callback, "400", "uidList is empty");
            } else {
                long orgId = ConversationUtils.getOrgIdOrLocal(conversation);
                DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY scheme = ConversationUtils.getNameSchemeSimplify(conversation, true);
                final String cid = conversation.conversationId();
                // One callback serves every route below, so each turns name items into a
                // uid-to-name map and answers failure with an empty map.
                Callback<List<NameToShowItem>> nameCallback = new Callback<List<NameToShowItem>>() {
                    @Override
                    public void onProgress(List<NameToShowItem> nameToShowItems, int i) {
                    }

                    @Override
                    public void onSuccess(List<NameToShowItem> nameToShowItems) {
                        if (CollectionUtils.isEmpty(nameToShowItems)) {
                            CallbackUtils.onSuccess(callback, Collections.<Long, String>emptyMap());
                        } else {
                            Map<Long, String> nameMap = new HashMap<Long, String>();
                            for (NameToShowItem item : nameToShowItems) {
                                if (item != null && item.isValid()) {
                                    nameMap.put(item.uid, item.name);
                                }
                            }

                            CallbackUtils.onSuccess(callback, nameMap);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        ImLogger.logStrings("SendInfoFetcher", new String[]{"getNameToShow failed, code=", errorCode, ",reason=", reason});
                        CallbackUtils.onSuccess(callback, Collections.<Long, String>emptyMap());
                    }
                };
                // Edu groups are detected from the in-memory conversation for cid and take the
                // employee-info route.
                if (EduGroupUtils.isEduGroup(IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid))) {
                    List<UserEmployeeInfoObject> employeeInfos = ContactInterface.getInstance().getLocalEmployeeInfos(uidList, orgId);
                    // Local employee infos are used only when their count matches uidList;
                    // otherwise they are fetched, and FetchEmployeeCallback continues the name
                    // lookup with nameCallback.
                    if (employeeInfos != null && employeeInfos.size() == uidList.size()) {
                        ArrayList<Long> collectedUids = new ArrayList<>();
                        NameToShowFetcher.collectUids(employeeInfos, collectedUids);
                        // If no uids were collected from the employee infos, the plain
                        // fetchNameToShow lookup runs instead.
                        if (!CollectionUtils.isEmpty(collectedUids)) {
                            NameToShowFetcher.fetchByCollectedUids(cid, orgId, uidList, collectedUids, scheme, nameCallback);
                        } else {
                            NameInterface.getInstance().fetchNameToShow(cid, orgId, uidList, scheme, nameCallback);
                        }
                    } else {
                        ContactInterface.getInstance().fetchEmployeeInfos(uidList, orgId, 200, false,
                                new NameToShowFetcher.FetchEmployeeCallback(cid, orgId, uidList, scheme, nameCallback));
                    }
                } else {
                    // Other conversations pass the given profileList along with the uids.
                    NameInterface.getInstance().fetchNameToShowWithProfiles(cid, orgId, uidList, profileList, scheme, nameCallback);
                }
            }
        }
    }
}

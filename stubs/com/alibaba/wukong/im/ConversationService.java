// Stand-in for the IM engine's conversation service, client and server together: creates, keeps and
// answers conversations from the in-memory engine (IMStore), and registers its listeners.
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ConversationService {

    public static final String CODE_NOT_FOUND = "101004";
    public static final String CODE_PARAM_ERR = "101002";

    private static final AtomicLong GROUP_SEQ = new AtomicLong(System.currentTimeMillis());

    private final IMStore mStore = IMStore.getInstance();

    public Conversation getConversationFromMemory(String cid) {
        return mStore.getConversation(cid);
    }

    /** Answers the first kept conversation among the given ids. */
    public void getConversation(Callback<? super Conversation> callback, String... cids) {
        if (cids == null || cids.length == 0) {
            CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR invalid cid");
            return;
        }
        for (String cid : cids) {
            Conversation c = mStore.getConversation(cid);
            if (c != null) {
                CallbackUtils.onSuccess(callback, c);
                return;
            }
        }
        CallbackUtils.onException(callback, CODE_NOT_FOUND, "conversation not exist");
    }

    public void getConversation(Callback<Conversation> callback, String cid, boolean withMembers,
                                Conversation.ConversationSourceType sourceType) {
        getConversation(callback, cid);
    }

    /** Answers the kept conversations among the given ids, in the order asked. */
    public void getConversations(Callback<List<Conversation>> callback, List<String> cids) {
        if (cids == null) {
            CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR invalid cids");
            return;
        }
        List<Conversation> result = new ArrayList<>();
        for (String cid : cids) {
            Conversation c = mStore.getConversation(cid);
            if (c != null && !result.contains(c)) {
                result.add(c);
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }

    public void getConversations(Callback<List<Conversation>> callback, String... cids) {
        getConversations(callback, cids == null ? null : Arrays.asList(cids));
    }

    public void getConversations(Callback<List<Conversation>> callback, List<String> cids,
                                 Conversation.ConversationSourceType sourceType) {
        getConversations(callback, cids);
    }

    /** Kept conversations, most recently changed first, from {@code offset}, at most {@code count}. */
    public List<Conversation> listConversations(Callback<List<Conversation>> callback, int offset, int count) {
        List<Conversation> all = mStore.listConversations();
        List<Conversation> page = new ArrayList<>();
        for (int i = Math.max(0, offset); i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        CallbackUtils.onSuccess(callback, page);
        return page;
    }

    /** Kept group conversations, most recently changed first, at most {@code count}. */
    public void listLocalGroupConversations(Callback<List<Conversation>> callback, int count) {
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : mStore.listConversations()) {
            if (c.type() == Conversation.TYPE_GROUP && result.size() < count) {
                result.add(c);
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }

    /** A local conversation under the given id, kept so later look-ups find it. */
    public Conversation mockConversation(String cid) {
        ConversationImpl existing = mStore.getConversation(cid);
        if (existing != null) {
            return existing;
        }
        ConversationImpl conv = new ConversationImpl(cid, Conversation.TYPE_SINGLE);
        conv.mLocal = true;
        mStore.putConversation(conv);
        return conv;
    }

    /**
     * Creates a conversation: type 1 with one other uid is the single chat between the user and that
     * uid (the kept one when it exists), anything else a new group holding the user and the uids.
     */
    public void createConversation(Callback<Conversation> callback, String title, String icon, Message message,
                                   int type, Long... uids) {
        long me = AuthService.getInstance().getOpenId();
        if (me <= 0) {
            CallbackUtils.onException(callback, "101001", "not login");
            return;
        }
        List<Long> members = new ArrayList<>();
        if (uids != null) {
            for (Long uid : uids) {
                if (uid != null && uid > 0 && !members.contains(uid)) {
                    members.add(uid);
                }
            }
        }
        ConversationImpl conv;
        if (type == Conversation.TYPE_SINGLE) {
            if (members.size() != 1) {
                CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR single conversation needs one uid");
                return;
            }
            long peer = members.get(0);
            String cid = me < peer ? me + ":" + peer : peer + ":" + me;
            conv = mStore.getConversation(cid);
            if (conv == null) {
                conv = new ConversationImpl(cid, Conversation.TYPE_SINGLE);
                conv.mPeerId = peer;
                conv.mTitle = title;
                conv.mIcon = icon;
                addMember(conv, me);
                addMember(conv, peer);
                mStore.putConversation(conv);
            }
        } else {
            conv = new ConversationImpl(newGroupCid(), Conversation.TYPE_GROUP);
            conv.mTitle = title;
            conv.mIcon = icon;
            conv.mOwnerId = me;
            addMember(conv, me);
            for (Long uid : members) {
                addMember(conv, uid);
            }
            mStore.putConversation(conv);
        }
        sendFirstMessage(conv, message);
        CallbackUtils.onSuccess(callback, conv);
    }

    /** Creates a group from the given parameters. */
    public void createConversationV2(Callback<Conversation> callback, CreateConversationParams params) {
        long me = AuthService.getInstance().getOpenId();
        if (params == null) {
            CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR invalid params");
            return;
        }
        if (me <= 0) {
            CallbackUtils.onException(callback, "101001", "not login");
            return;
        }
        ConversationImpl conv = new ConversationImpl(newGroupCid(), Conversation.TYPE_GROUP);
        conv.mTitle = params.getTitle();
        conv.mIcon = params.getIcon();
        conv.mTag = params.getTag();
        conv.mOrgId = params.getOrgId();
        conv.mOwnerId = me;
        if (params.getExtension() != null) {
            for (Map.Entry<String, String> e : params.getExtension().entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    conv.mExtension.put(e.getKey(), e.getValue());
                }
            }
        }
        addMember(conv, me);
        if (params.getOpenIds() != null) {
            for (Object uid : params.getOpenIds()) {
                if (uid instanceof Number) {
                    addMember(conv, ((Number) uid).longValue());
                }
            }
        }
        mStore.putConversation(conv);
        sendFirstMessage(conv, params.getMessage());
        CallbackUtils.onSuccess(callback, conv);
    }

    /** Answers the icon id made from the (at most four) leading member uids. */
    public void generateGroupIcon(List<Long> uids, Callback<String> callback) {
        if (uids == null || uids.isEmpty()) {
            CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR empty uids");
            return;
        }
        List<Long> used = uids.size() > 4 ? uids.subList(0, 4) : uids;
        CallbackUtils.onSuccess(callback, "@groupicon/" + TextUtils.join("_", used));
    }

    /**
     * Adds the uids to the group, up to its member limit (none when 0); answers the uids added,
     * the members already in it left out.
     */
    public void addMembers(Callback<List<Long>> callback, String cid, List<Long> uids) {
        ConversationImpl conv = mStore.getConversation(cid);
        if (conv == null) {
            CallbackUtils.onException(callback, CODE_NOT_FOUND, "conversation not exist");
            return;
        }
        if (uids == null || uids.isEmpty()) {
            CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR empty uids");
            return;
        }
        List<Long> added = new ArrayList<>();
        for (Long uid : uids) {
            if (uid == null || (conv.mMemberLimit > 0 && conv.totalMembers() >= conv.mMemberLimit)) {
                continue;
            }
            int before = conv.totalMembers();
            addMember(conv, uid);
            if (conv.totalMembers() > before) {
                added.add(uid);
            }
        }
        mStore.onConversationChanged(conv);
        CallbackUtils.onSuccess(callback, added);
    }

    /** Removes the uids (not the owner) from the group; answers the uids removed. */
    public void removeMembers(Callback<List<Long>> callback, String cid, List<Long> uids) {
        ConversationImpl conv = mStore.getConversation(cid);
        if (conv == null) {
            CallbackUtils.onException(callback, CODE_NOT_FOUND, "conversation not exist");
            return;
        }
        List<Long> removed = new ArrayList<>();
        synchronized (conv.mMembers) {
            for (java.util.Iterator<Member> it = conv.mMembers.iterator(); it.hasNext(); ) {
                Member m = it.next();
                if (uids != null && uids.contains(m.openId()) && m.openId() != conv.mOwnerId) {
                    it.remove();
                    removed.add(m.openId());
                }
            }
        }
        mStore.onConversationChanged(conv);
        CallbackUtils.onSuccess(callback, removed);
    }

    /** Sets the group's icon (empty: the automatic icon). */
    public void updateIcon(Callback<Void> callback, String cid, String icon) {
        ConversationImpl conv = mStore.getConversation(cid);
        if (conv == null) {
            CallbackUtils.onException(callback, CODE_NOT_FOUND, "conversation not exist");
            return;
        }
        conv.mIcon = icon;
        mStore.onConversationChanged(conv);
        CallbackUtils.onSuccess(callback, null);
    }

    public void addConversationListener(ConversationListener listener) {
        mStore.addConversationListener(listener);
    }

    public void removeConversationListener(ConversationListener listener) {
        mStore.removeConversationListener(listener);
    }

    public void addConversationChangeListener(ConversationChangeListener listener) {
        mStore.addConversationChangeListener(listener);
    }

    public void removeConversationChangeListener(ConversationChangeListener listener) {
        mStore.removeConversationChangeListener(listener);
    }

    private static String newGroupCid() {
        return "$:LWCP_v1:$" + Long.toHexString(GROUP_SEQ.incrementAndGet());
    }

    private static void addMember(ConversationImpl conv, long uid) {
        synchronized (conv.mMembers) {
            for (Member m : conv.mMembers) {
                if (m.openId() == uid) {
                    return;
                }
            }
            conv.mMembers.add(new Member(uid, uid == conv.mOwnerId ? Member.RoleType.MASTER : Member.RoleType.MEMBER));
        }
    }

    private void sendFirstMessage(ConversationImpl conv, Message message) {
        if (message instanceof MessageImpl) {
            MessageImpl m = (MessageImpl) message;
            m.mCid = conv.mCid;
            m.mSenderId = AuthService.getInstance().getOpenId();
            m.mCreatorType = Message.CreatorType.SELF;
            m.mStatus = Message.MessageStatus.SENT;
            mStore.addMessage(m);
        }
    }

    /** The kept conversations that the category server holds in the category, most recent first. */
    public void listConversationsByCategoryIdV2(com.alibaba.wukong.im.category.CategoryObject category,
                                                Callback<QueryConversationResObject> callback) {
        if (category == null) {
            CallbackUtils.onException(callback, CODE_PARAM_ERR, "PARAMETER_ERR invalid category");
            return;
        }
        QueryConversationResObject result = new QueryConversationResObject();
        result.conversations = new ArrayList<>();
        for (Conversation c : mStore.listConversations()) {
            Long categoryId = com.alibaba.wukong.idl.im.client.CategoryServer.getInstance().categoryOf(c.conversationId());
            if ((categoryId != null && categoryId == category.id) || inSystemCategory(c, category.id)) {
                result.conversations.add(c);
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }

    /** The engine's own categories, by rule: single chats, groups, muted, unread, @me, special, red packets. */
    private static boolean inSystemCategory(Conversation c, long categoryId) {
        switch ((int) categoryId) {
            case 2: return c.type() == Conversation.TYPE_SINGLE;
            case 3: return c.type() == Conversation.TYPE_GROUP;
            case 6: return !c.isNotificationEnabled();
            case 10: return c.unreadMessageCount() > 0;
            case 11: return c.unreadCountOfSpecialMsg(com.alibaba.wukong.im.categoryv2.msg.ConvSpecialMsgType.AT) > 0;
            case 12: return c.unreadCountOfSpecialMsg(com.alibaba.wukong.im.categoryv2.msg.ConvSpecialMsgType.SPECIAL_TYPE) > 0;
            case 13: return c.unreadCountOfSpecialMsg(com.alibaba.wukong.im.categoryv2.msg.ConvSpecialMsgType.RED_PACKET) > 0;
            default: return false;
        }
    }
}

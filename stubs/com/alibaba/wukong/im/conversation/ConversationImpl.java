// Stand-in for the IM engine's conversation implementation: the state of one chat kept by the
// in-memory engine (IMStore); message queries are answered from the messages the engine keeps (pages
// through the app's message fetcher).
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.permission.PermissionObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationImpl implements Conversation {

    public String mCid;
    public int mType = TYPE_SINGLE;
    public String mTitle;
    public String mIcon;
    public long mTag;
    public long mCreatedAt;
    public long mLastModify;
    public ConversationStatus mStatus = ConversationStatus.NORMAL;
    public int mMemberLimit;
    public long mOwnerId;
    public long mPeerId;
    public long mOrgId;
    public int mBizType;
    public long mEntranceId;
    public int mGroupLevel;
    public String mMemberOrgIds;
    public long mCachedMemberOrgId;
    public boolean mNotificationEnabled = true;
    public boolean mUserBanWords;
    /** Made on this device and not yet known to the server. */
    public boolean mLocal;
    public boolean mSyncMarked;
    /** Only a parent/entrance placeholder is kept, not the conversation itself. */
    public boolean mAbsentOrParent;
    public boolean mBurn;
    public long mServerMemberVersion;
    public volatile int mUnreadCount;
    public volatile boolean mUnreadAtMe;
    public volatile Message mLastMessage;
    public String mConfigurationProperty;
    public String mEntranceCid;
    public boolean mVisible = true;
    public final List<Member> mMembers = new ArrayList<>();
    public final Map<String, String> mExtension = new ConcurrentHashMap<>();
    public final Map<String, String> mPrivateExtension = new ConcurrentHashMap<>();
    public final Map<String, String> mLocalExtras = new ConcurrentHashMap<>();
    public final Map<String, PermissionObject> mPermissions = new ConcurrentHashMap<>();
    /** Unread counts of special messages, by ConvSpecialMsgType. */
    public final Map<Integer, Integer> mSpecialUnread = new ConcurrentHashMap<>();

    public ConversationImpl() {
    }

    public ConversationImpl(String cid, int type) {
        this.mCid = cid;
        this.mType = type;
        this.mCreatedAt = System.currentTimeMillis();
        this.mLastModify = mCreatedAt;
    }

    public static boolean isAbsentOrParent(ConversationImpl conversation) {
        return conversation == null || conversation.mAbsentOrParent;
    }

    public static boolean isLocalUnsynced(ConversationImpl conversation) {
        return conversation != null && conversation.mLocal && !conversation.mSyncMarked;
    }

    public long getServerMemberVersion() {
        return mServerMemberVersion;
    }

    public boolean isBurn() {
        return mBurn;
    }

    @Override
    public String conversationId() {
        return mCid;
    }

    @Override
    public int type() {
        return mType;
    }

    @Override
    public String title() {
        return mTitle;
    }

    @Override
    public String groupIcon() {
        return mIcon;
    }

    @Override
    public long tag() {
        return mTag;
    }

    @Override
    public long createdAt() {
        return mCreatedAt;
    }

    @Override
    public long getLastModify() {
        return mLastModify;
    }

    @Override
    public ConversationStatus status() {
        return mStatus;
    }

    @Override
    public int totalMembers() {
        synchronized (mMembers) {
            return mMembers.size();
        }
    }

    @Override
    public int getMemberLimit() {
        return mMemberLimit;
    }

    @Override
    public long getOwnerId() {
        return mOwnerId;
    }

    @Override
    public long getPeerId() {
        return mPeerId;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public int getBizType() {
        return mBizType;
    }

    @Override
    public long getEntranceId() {
        return mEntranceId;
    }

    @Override
    public int getGroupLevel() {
        return mGroupLevel;
    }

    @Override
    public String getMemberOrgIds() {
        return mMemberOrgIds;
    }

    @Override
    public long getCachedMemberOrgId() {
        return mCachedMemberOrgId;
    }

    @Override
    public void setCachedMemberOrgId(long orgId) {
        this.mCachedMemberOrgId = orgId;
    }

    @Override
    public boolean isNotificationEnabled() {
        return mNotificationEnabled;
    }

    @Override
    public boolean isUserBanWords() {
        return mUserBanWords;
    }

    @Override
    public boolean isLocalConversation() {
        return mLocal;
    }

    @Override
    public boolean isSyncMarked() {
        return mSyncMarked;
    }

    @Override
    public int unreadMessageCount() {
        return mUnreadCount;
    }

    /** Marks every kept message of this conversation read by me. */
    @Override
    public void resetUnreadCount() {
        IMStore.getInstance().resetUnread(this);
    }

    @Override
    public boolean hasUnreadAtMeMessage() {
        return mUnreadAtMe;
    }

    @Override
    public void updateAtMeStatus(boolean atMe) {
        mUnreadAtMe = atMe;
        IMStore.getInstance().onConversationChanged(this);
    }

    @Override
    public Message latestMessage() {
        return mLastMessage;
    }

    @Override
    public Map<String, String> extension() {
        return mExtension;
    }

    @Override
    public String extension(String key) {
        return key == null ? null : mExtension.get(key);
    }

    /** A null value removes the key. */
    @Override
    public void updateExtension(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mExtension.remove(key);
        } else {
            mExtension.put(key, value);
        }
        IMStore.getInstance().onExtensionChanged(this);
    }

    @Override
    public String privateExtension(String key) {
        return key == null ? null : mPrivateExtension.get(key);
    }

    @Override
    public Map<String, String> localExtras() {
        return mLocalExtras;
    }

    @Override
    public String localExtras(String key) {
        return key == null ? null : mLocalExtras.get(key);
    }

    /** Replaces the local extras with the given map. */
    @Override
    public void updateLocalExtras(Map<String, String> extras) {
        mLocalExtras.clear();
        if (extras != null) {
            putAll(extras);
        }
        IMStore.getInstance().onConversationChanged(this);
    }

    @Override
    public void updateLocalExtras(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mLocalExtras.remove(key);
        } else {
            mLocalExtras.put(key, value);
        }
        IMStore.getInstance().onConversationChanged(this);
    }

    /** Sets only the given keys of the local extras. */
    @Override
    public void updateLocalExtrasByKeys(Map<String, String> extras) {
        if (extras != null) {
            putAll(extras);
            IMStore.getInstance().onConversationChanged(this);
        }
    }

    @Override
    public PermissionObject getPermissionObject(String key) {
        return key == null ? null : mPermissions.get(key);
    }

    /** The typing events this client sent, oldest first, as the server got them. */
    public final List<TypingCommand> mTypingEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void sendTypingEvent(TypingCommand command, TypingType type) {
        mTypingEvents.add(command);
    }

    @Override
    public void updateTag(long tag, Callback<Void> callback) {
        this.mTag = tag;
        IMStore.getInstance().onTagChanged(this);
        CallbackUtils.onSuccess(callback, null);
    }

    public String mGroupId;
    public boolean mSearchable;
    private static final java.util.concurrent.atomic.AtomicLong GROUP_IDS = new java.util.concurrent.atomic.AtomicLong(10000);

    @Override
    public void genGroupId(Callback<String> callback) {
        if (mGroupId == null) {
            mGroupId = String.valueOf(GROUP_IDS.incrementAndGet());
        }
        CallbackUtils.onSuccess(callback, mGroupId);
    }

    @Override
    public void updateSearchable(Callback<Void> callback, boolean searchable, boolean notify) {
        this.mSearchable = searchable;
        if (notify) {
            IMStore.getInstance().onConversationChanged(this);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void getMembers(Callback<List<Member>> callback) {
        List<Member> copy;
        synchronized (mMembers) {
            copy = new ArrayList<>(mMembers);
        }
        CallbackUtils.onSuccess(callback, copy);
    }

    /** Kept messages next to the cursor: newer ones when {@code forward}, else older ones; oldest first. */
    @Override
    public void fetchMessages(Message cursor, boolean inclusive, boolean forward, boolean fromServer, int count,
                              Callback<List<Message>> callback) {
        if (count <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
            return;
        }
        if (!inclusive) {
            // A page next to the cursor: the local messages, topped up from the server when short.
            com.alibaba.wukong.im.FetchMessageParam param = new com.alibaba.wukong.im.FetchMessageParam();
            param.conversation = this;
            param.cursorMessage = cursor;
            param.isForward = forward;
            param.withRpc = true;
            param.updateCache = true;
            param.count = count;
            unnamed.ConversationMessageFetcher.fetchMessages(param, (Callback) callback);
            return;
        }
        CallbackUtils.onSuccess(callback, IMStore.getInstance().listMessages(mCid, cursor, inclusive, forward, count));
    }

    @Override
    public void listPreviousMessagesAroundAnchor(Message anchor, boolean inclusive, int count,
                                                 Callback<List<Message>> callback) {
        fetchMessages(anchor, inclusive, false, false, count, callback);
    }

    @Override
    public void listNextMessagesAroundAnchor(Message anchor, boolean inclusive, int count,
                                             Callback<List<Message>> callback) {
        fetchMessages(anchor, inclusive, true, false, count, callback);
    }

    @Override
    public void listRpcMessages(Message cursor, int count, boolean forward, Callback<List<Message>> callback) {
        fetchMessages(cursor, false, forward, true, count, callback);
    }

    @Override
    public void listPreviousMessages(Message cursor, int count, Callback<List<Message>> callback) {
        fetchMessages(cursor, false, false, false, count, callback);
    }

    @Override
    public void listPreviousMessages(Message cursor, boolean inclusive, int count, Callback<List<Message>> callback) {
        fetchMessages(cursor, inclusive, false, false, count, callback);
    }

    @Override
    public void listNextMessages(Message cursor, boolean inclusive, int count, Callback<List<Message>> callback) {
        fetchMessages(cursor, inclusive, true, false, count, callback);
    }

    @Override
    public void listPreviousLocalMessages(Message cursor, int count, int offset, long senderId,
                                          Callback<List<Message>> callback) {
        if (count <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
            return;
        }
        List<Message> older = IMStore.getInstance().listMessages(mCid, cursor, false, false, Integer.MAX_VALUE);
        List<Message> result = new ArrayList<>();
        int skipped = 0;
        for (int i = older.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = older.get(i);
            if (senderId != 0 && m.senderId() != senderId) {
                continue;
            }
            if (skipped < offset) {
                skipped++;
                continue;
            }
            result.add(0, m);
        }
        CallbackUtils.onSuccess(callback, result);
    }

    @Override
    public String getConfigurationProperty() {
        return mConfigurationProperty;
    }

    @Override
    public String getEntranceCid() {
        return mEntranceCid;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    /** The in-memory engine is its own server: syncing re-reads the kept state and reports it. */
    @Override
    public void sync() {
        IMStore.getInstance().onConversationChanged(this);
    }

    @Override
    public int unreadCountOfSpecialMsg(int type) {
        Integer n = mSpecialUnread.get(type);
        if (type == com.alibaba.wukong.im.categoryv2.msg.ConvSpecialMsgType.AT && mUnreadAtMe) {
            return Math.max(1, n == null ? 0 : n);
        }
        return n == null ? 0 : n;
    }

    private void putAll(Map<String, String> extras) {
        for (Map.Entry<String, String> e : extras.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            if (e.getValue() == null) {
                mLocalExtras.remove(e.getKey());
            } else {
                mLocalExtras.put(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return "ConversationImpl{cid=" + mCid + ", type=" + mType + ", title=" + mTitle + "}";
    }
}

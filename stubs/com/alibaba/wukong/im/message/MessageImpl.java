// Stand-in for the IM engine's message implementation: the state of one message kept by the in-memory
// engine (IMStore), which it asks for its conversation and reports its changes to.
package com.alibaba.wukong.im.message;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageImpl implements Message {

    public enum ViewStatus {
        UNVIEW(0), VIEW(1);

        private final int value;

        ViewStatus(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    /** Sync flags of the message (gap marks); 0 for a plain message. */
    public int mFlag;

    public long mMid;
    public String mLocalId;
    public String mCid;
    public long mSenderId;
    public long mCreatedAt;
    public MessageContent mContent;
    public CreatorType mCreatorType = CreatorType.OTHER;
    public MessageStatus mStatus = MessageStatus.SENT;
    public MessageType mMessageType = MessageType.NORMAL;
    public MessagePreviewStatus mPreviewStatus = MessagePreviewStatus.NONE;
    public MsgSrcApp mMsgSrcApp;
    public Map<Long, String> mAtOpenIds;
    public List<Long> mAtCustomRoleIds;
    public int mRecallStatus;
    public int mShieldStatus;
    public boolean mDecrypted = true;
    /** Receivers who have not read it yet. */
    public int mUnreadCount;
    /** Receivers in all. */
    public int mTotalCount;
    /** The user's own tag on the message (server side private tag). */
    public long mPrivateTag;
    public boolean mIHaveRead;
    public boolean mClicked;
    public ViewStatus mViewStatus = ViewStatus.UNVIEW;
    public final Map<String, String> mExtension = new ConcurrentHashMap<>();
    public final Map<String, String> mPrivateExtension = new ConcurrentHashMap<>();
    public final Map<String, String> mLocalExtras = new ConcurrentHashMap<>();
    private final transient Map<String, Object> mMemoryCache = new ConcurrentHashMap<>();
    private transient AudioStreamController mAudioStreamController;

    public MessageImpl() {
    }

    public MessageImpl(String cid, long senderId, long createdAt, MessageContent content) {
        this.mCid = cid;
        this.mSenderId = senderId;
        this.mCreatedAt = createdAt;
        this.mContent = content;
        this.mCreatorType = senderId == AuthService.getInstance().getOpenId() ? CreatorType.SELF : CreatorType.OTHER;
    }

    /** True when no older message of its conversation is kept. */
    public static boolean isEarliest(MessageImpl message) {
        return message != null && IMStore.getInstance().isEarliest(message);
    }

    public void setAudioStreamController(AudioStreamController controller) {
        this.mAudioStreamController = controller;
    }

    @Override
    public long messageId() {
        return mMid;
    }

    @Override
    public String localId() {
        return mLocalId;
    }

    @Override
    public Conversation conversation() {
        return mCid == null ? null : IMStore.getInstance().getConversation(mCid);
    }

    @Override
    public long senderId() {
        return mSenderId;
    }

    @Override
    public long createdAt() {
        return mCreatedAt;
    }

    @Override
    public CreatorType creatorType() {
        return mCreatorType;
    }

    @Override
    public MessageStatus status() {
        return mStatus;
    }

    @Override
    public MessageType messageType() {
        return mMessageType;
    }

    @Override
    public MessageContent messageContent() {
        return mContent;
    }

    @Override
    public MessagePreviewStatus previewStatus() {
        return mPreviewStatus;
    }

    @Override
    public MsgSrcApp getMsgSrcApp() {
        return mMsgSrcApp;
    }

    @Override
    public Map<Long, String> atOpenIds() {
        return mAtOpenIds;
    }

    @Override
    public List<Long> atCustomRoleIds() {
        return mAtCustomRoleIds;
    }

    @Override
    public boolean isAt() {
        long me = AuthService.getInstance().getOpenId();
        return mAtOpenIds != null && (mAtOpenIds.containsKey(me) || mAtOpenIds.containsKey(0L));
    }

    /** Only the sender can recall a sent message, once. */
    @Override
    public boolean canRecall() {
        return mStatus == MessageStatus.SENT && mRecallStatus == 0
                && mSenderId == AuthService.getInstance().getOpenId();
    }

    @Override
    public int recallStatus() {
        return mRecallStatus;
    }

    @Override
    public int shieldStatus() {
        return mShieldStatus;
    }

    @Override
    public boolean isDecrypted() {
        return mMessageType != MessageType.ENCRYPT || mDecrypted;
    }

    @Override
    public void tryToDecryptSync() {
        mDecrypted = true;
    }

    @Override
    public boolean isRead() {
        return mUnreadCount == 0;
    }

    public int unReadCount() {
        return mUnreadCount;
    }

    @Override
    public boolean iHaveRead() {
        return mIHaveRead || mSenderId == AuthService.getInstance().getOpenId();
    }

    @Override
    public boolean isClicked() {
        return mClicked;
    }

    /** Marks it read by me; the engine lowers its conversation's unread count. */
    @Override
    public void read() {
        if (!mIHaveRead) {
            mIHaveRead = true;
            IMStore.getInstance().onMessageRead(this);
        }
    }

    @Override
    public void viewMessage() {
        mViewStatus = ViewStatus.VIEW;
        mClicked = true;
        read();
    }

    @Override
    /** A copy: changes are kept through updateExtension. */
    public Map<String, String> extension() {
        return new java.util.HashMap<>(mExtension);
    }

    @Override
    public String extension(String key) {
        return key == null ? null : mExtension.get(key);
    }

    @Override
    /** Replaces the extension with the given map. */
    public void updateExtension(Map<String, String> extension) {
        if (extension != null) {
            Map<String, String> copy = new java.util.HashMap<>(extension);
            mExtension.clear();
            putAll(mExtension, copy);
            IMStore.getInstance().onMessageChanged(this);
        }
    }

    @Override
    public String privateExtension(String key) {
        return key == null ? null : mPrivateExtension.get(key);
    }

    @Override
    /** A copy: changes are kept through updateLocalExtras. */
    public Map<String, String> localExtras() {
        return new java.util.HashMap<>(mLocalExtras);
    }

    /** Replaces the local extras with the given map. */
    @Override
    public void updateLocalExtras(Map<String, String> extras) {
        Map<String, String> copy = extras == null ? null : new java.util.HashMap<>(extras);
        mLocalExtras.clear();
        if (copy != null) {
            putAll(mLocalExtras, copy);
        }
        IMStore.getInstance().onMessageChanged(this);
    }

    /** Sets only the given keys of the local extras. */
    @Override
    public void updateLocalExtrasByKeys(Map<String, String> extras) {
        updateLocalExtrasByKeys(extras, true);
    }

    @Override
    public void updateLocalExtrasByKeys(Map<String, String> extras, boolean notify) {
        if (extras == null) {
            return;
        }
        putAll(mLocalExtras, extras);
        if (notify) {
            IMStore.getInstance().onMessageChanged(this);
        }
    }

    @Override
    public Object getMemoryCache(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }

    @Override
    public void putMemoryCache(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mMemoryCache.remove(key);
        } else {
            mMemoryCache.put(key, value);
        }
    }

    @Override
    public AudioStreamController getAudioStreamController() {
        return mAudioStreamController;
    }

    @Override
    public void compareOffset(Message anchor, Message end, com.alibaba.wukong.Callback<Integer> callback) {
        if (anchor == null || mCid == null) {
            com.alibaba.wukong.CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid anchor");
            return;
        }
        com.alibaba.wukong.CallbackUtils.onSuccess(callback, IMStore.getInstance().offset(this, anchor));
    }

    public void setCreatedAt(long createdAt) {
        this.mCreatedAt = createdAt;
    }

    public void setStatus(MessageStatus status) {
        this.mStatus = status;
    }

    private static void putAll(Map<String, String> target, Map<String, String> source) {
        for (Map.Entry<String, String> e : source.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            if (e.getValue() == null) {
                target.remove(e.getKey());
            } else {
                target.put(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return "MessageImpl{mid=" + mMid + ", cid=" + mCid + ", createdAt=" + mCreatedAt + "}";
    }

    @Override
    public void sendTo(Conversation conversation, com.alibaba.wukong.Callback<Message> callback) {
        mCid = conversation == null ? null : conversation.conversationId();
        mSenderId = AuthService.getInstance().getOpenId();
        mCreatorType = CreatorType.SELF;
        com.alibaba.wukong.im.IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class).sendMessage(this, callback);
    }
}

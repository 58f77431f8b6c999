// Stand-in for the IM engine's message cache: the messages kept by the in-memory engine (IMStore).
package unnamed;

import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageCache {

    /** The kept messages of one conversation among mids, in the order of mids; unknown ids are left out. */
    public List<MessageImpl> queryMessages(String cid, List<Long> mids) {
        List<MessageImpl> out = new ArrayList<>();
        if (cid == null || mids == null) {
            return out;
        }
        for (Long mid : mids) {
            if (mid == null) {
                continue;
            }
            MessageImpl m = IMStore.getInstance().getMessage(cid, mid);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Keeps messages fetched from the server, by conversation id: those not kept yet are added as
     * synced ones, those kept already stay. Answers how many of them are kept afterwards.
     */
    public int bulkMergeMessages(Map<String, List<MessageImpl>> byCid) {
        if (byCid == null) {
            return 0;
        }
        int kept = 0;
        for (Map.Entry<String, List<MessageImpl>> e : byCid.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            List<MessageImpl> fresh = new ArrayList<>();
            for (MessageImpl m : e.getValue()) {
                if (m == null) {
                    continue;
                }
                m.mCid = e.getKey();
                if (m.mMid != 0 && IMStore.getInstance().getMessage(e.getKey(), m.mMid) == null) {
                    fresh.add(m);
                }
                kept++;
            }
            IMStore.getInstance().addMessages(fresh, MessageListener.DataType.SYNC);
        }
        return kept;
    }

    public MessageImpl getMessage(String cid, Long mid) {
        return mid == null ? null : IMStore.getInstance().getMessage(cid, mid);
    }

    /** The message the user uid sent with this local id (uuid) in the conversation, or null. */
    public MessageImpl getMessageByUuid(String cid, long uid, String uuid) {
        if (uuid == null) {
            return null;
        }
        for (Message m : IMStore.getInstance().listAllMessages(cid)) {
            MessageImpl impl = (MessageImpl) m;
            if (impl.mSenderId == uid && uuid.equals(impl.mLocalId)) {
                return impl;
            }
        }
        return null;
    }

    /** Drops the conversation's messages created at or before time (all of them for 0). */
    public int clearMessagesBefore(String cid, long time) {
        List<Long> mids = new ArrayList<>();
        for (Message m : IMStore.getInstance().listAllMessages(cid)) {
            if (time <= 0 || m.createdAt() <= time) {
                mids.add(m.messageId());
            }
        }
        return IMStore.getInstance().removeMessages(cid, mids);
    }

    public int clearConversation(String cid) {
        return clearMessagesBefore(cid, 0);
    }

    public int deleteMessages(String cid, List<Long> mids) {
        return IMStore.getInstance().removeMessages(cid, mids);
    }

    public void recallMessages(String cid, List<Long> mids) {
        for (MessageImpl m : queryMessages(cid, mids)) {
            m.mRecallStatus = 1;
            IMStore.getInstance().onMessageChanged(m);
        }
    }

    public void shieldMessages(String cid, List<Long> mids) {
        for (MessageImpl m : queryMessages(cid, mids)) {
            m.mShieldStatus = 1;
            IMStore.getInstance().onMessageChanged(m);
        }
    }

    /** The sender's view: how many receivers have not read the message yet. */
    public boolean updateUnreadCount(String cid, MessageImpl message, int unread, int total) {
        if (message == null) {
            return false;
        }
        message.mUnreadCount = unread;
        message.mTotalCount = total;
        IMStore.getInstance().onMessageChanged(message);
        return true;
    }

    public boolean updateUnreadCountByLocalId(String cid, MessageImpl message, int unread, int total) {
        return updateUnreadCount(cid, message, unread, total);
    }

    /** Messages read by the user elsewhere; the ids that changed are added to changed. */
    public void markReceiverRead(String cid, List<Long> mids, List<Long> changed) {
        for (MessageImpl m : queryMessages(cid, mids)) {
            if (!m.mIHaveRead) {
                m.mIHaveRead = true;
                IMStore.getInstance().onMessageRead(m);
            }
            if (changed != null) {
                changed.add(m.mMid);
            }
        }
    }

    /** Messages viewed by the user elsewhere; the ids that changed are added to changed. */
    public void markReceiverViewed(String cid, List<Long> mids, List<Long> changed) {
        for (MessageImpl m : queryMessages(cid, mids)) {
            m.mViewStatus = MessageImpl.ViewStatus.VIEW;
            IMStore.getInstance().onMessageChanged(m);
            if (changed != null) {
                changed.add(m.mMid);
            }
        }
    }

    /** The server's extension entries are laid over the kept ones. */
    public void updateExtension(String cid, MessageImpl message, Map<String, String> extension, Long version) {
        if (message == null || extension == null) {
            return;
        }
        Map<String, String> merged = new HashMap<>(message.mExtension);
        merged.putAll(extension);
        message.updateExtension(merged);
    }

    public void updatePrivateTag(String cid, MessageImpl message, long tag) {
        if (message != null) {
            message.mPrivateTag = tag;
            IMStore.getInstance().onMessageChanged(message);
        }
    }

    public void updatePrivateExtension(String cid, MessageImpl message, Map<String, String> extension) {
        if (message != null) {
            message.mPrivateExtension.clear();
            if (extension != null) {
                for (Map.Entry<String, String> e : extension.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        message.mPrivateExtension.put(e.getKey(), e.getValue());
                    }
                }
            }
            IMStore.getInstance().onMessageChanged(message);
        }
    }

    public void updatePrivateTagAndExtension(String cid, MessageImpl message, long tag, Map<String, String> extension) {
        if (message != null) {
            message.mPrivateTag = tag;
            updatePrivateExtension(cid, message, extension);
        }
    }

    /** The "at me" state of a message: once none of its statuses is unread (0), the conversation's @ mark goes. */
    public void updateAtMeStatus(String cid, Long mid, String uuid, List<AtMeStatusObject> statuses) {
        MessageImpl message = getMessage(cid, mid);
        if (message == null) {
            return;
        }
        message.putMemoryCache("atMeStatus", statuses);
        boolean unread = false;
        if (statuses != null) {
            for (AtMeStatusObject o : statuses) {
                unread |= o != null && o.status == 0;
            }
        }
        ConversationImpl conv = IMStore.getInstance().getConversation(cid);
        if (!unread && conv != null && conv.mUnreadAtMe) {
            conv.updateAtMeStatus(false);
        }
        IMStore.getInstance().onMessageChanged(message);
    }

    public void updateContent(String cid, MessageImpl message, MessageContent content, boolean notify) {
        if (message == null || content == null) {
            return;
        }
        message.mContent = content;
        if (notify) {
            IMStore.getInstance().onMessageChanged(message);
        }
    }
}

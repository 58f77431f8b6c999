// Stand-in for the IM engine's delivery of a synced batch: new messages are kept (and told to the message
// listeners as of the batch's kind), messages kept already take the pushed state (recall, shield, content,
// extension) and are told as changed; a message brings a hidden conversation back and makes an absent one
// known; "all viewed" and "viewed under an entrance" marks read what came before them.
package unnamed;

import com.alibaba.wukong.idl.im.models.UpdateToViewAllModel;
import com.alibaba.wukong.idl.im.models.UpdateToViewByEntranceCidModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageSyncNotifier {

    private MessageSyncNotifier() {
    }

    public static boolean notifySync(Map<String, List<MessageImpl>> messages,
            Map<String, List<MessageImpl>> absentMessages,
            Map<String, List<Long>> receiverRead,
            Map<String, List<Long>> receiverViewed,
            Map<String, Integer> unreadPoints,
            MessageListener.DataType dataType,
            UpdateToViewAllModel viewAll,
            Map<String, UpdateToViewByEntranceCidModel> viewByEntrance) {
        try {
            if (absentMessages != null) {
                for (Map.Entry<String, List<MessageImpl>> e : absentMessages.entrySet()) {
                    ConversationImpl conv = IMStore.getInstance().getConversation(e.getKey());
                    if (conv == null && e.getKey() != null) {
                        conv = new ConversationImpl(e.getKey(),
                                e.getKey().contains(":") ? Conversation.TYPE_SINGLE : Conversation.TYPE_GROUP);
                        IMStore.getInstance().putConversation(conv);
                    }
                    keep(e.getKey(), e.getValue(), dataType);
                }
            }
            if (messages != null) {
                for (Map.Entry<String, List<MessageImpl>> e : messages.entrySet()) {
                    keep(e.getKey(), e.getValue(), dataType);
                }
            }
            if (unreadPoints != null) {
                for (Map.Entry<String, Integer> e : unreadPoints.entrySet()) {
                    ConversationImpl conv = IMStore.getInstance().getConversation(e.getKey());
                    if (conv != null && e.getValue() != null && IMStore.getInstance().listAllMessages(e.getKey()).isEmpty()) {
                        conv.mUnreadCount = e.getValue();
                        IMStore.getInstance().onConversationChanged(conv);
                    }
                }
            }
            if (viewAll != null && viewAll.time != null) {
                for (Conversation c : IMStore.getInstance().listConversations()) {
                    readBefore((ConversationImpl) c, viewAll.time);
                }
            }
            if (viewByEntrance != null) {
                for (UpdateToViewByEntranceCidModel m : viewByEntrance.values()) {
                    if (m == null || m.entranceCid == null || m.time == null) {
                        continue;
                    }
                    for (Conversation c : IMStore.getInstance().listConversations()) {
                        if (m.entranceCid.equals(c.getEntranceCid())) {
                            readBefore((ConversationImpl) c, m.time);
                        }
                    }
                }
            }
            return true;
        } catch (RuntimeException e) {
            LogManager.error("MessageSyncNotifier", "notify sync failed " + e);
            return false;
        }
    }

    private static void keep(String cid, List<MessageImpl> list, MessageListener.DataType dataType) {
        if (cid == null || list == null || list.isEmpty()) {
            return;
        }
        IMStore store = IMStore.getInstance();
        List<MessageImpl> fresh = new ArrayList<>();
        for (MessageImpl m : list) {
            if (m == null) {
                continue;
            }
            m.mCid = cid;
            MessageImpl kept = store.getMessage(cid, m.mMid);
            if (kept == null) {
                fresh.add(m);
            } else {
                kept.mRecallStatus = Math.max(kept.mRecallStatus, m.mRecallStatus);
                kept.mShieldStatus = Math.max(kept.mShieldStatus, m.mShieldStatus);
                if (m.mContent != null) {
                    kept.mContent = m.mContent;
                }
                kept.mExtension.putAll(m.mExtension);
                store.onMessageChanged(kept);
            }
        }
        if (!fresh.isEmpty()) {
            ConversationImpl conv = store.getConversation(cid);
            if (conv != null && conv.mStatus == Conversation.ConversationStatus.HIDE) {
                conv.mStatus = Conversation.ConversationStatus.NORMAL;
            }
            store.addMessages(fresh, dataType);
        }
    }

    private static void readBefore(ConversationImpl conv, long time) {
        for (Message m : IMStore.getInstance().listAllMessages(conv.conversationId())) {
            MessageImpl impl = (MessageImpl) m;
            if (!impl.mIHaveRead && impl.mCreatedAt <= time) {
                impl.mIHaveRead = true;
                IMStore.getInstance().onMessageRead(impl);
            }
        }
    }
}

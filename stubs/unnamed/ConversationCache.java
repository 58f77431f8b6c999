// Stand-in for the IM engine's conversation cache: the conversations of the in-memory engine (IMStore).
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;

public final class ConversationCache {

    public ConversationImpl queryByCid(String cid) {
        return cid == null ? null : IMStore.getInstance().getConversation(cid);
    }

    /** Hides the kept ones among these conversations from the list; unknown ids are skipped. */
    public boolean hideConversations(String... cids) {
        if (cids == null) {
            return false;
        }
        for (String cid : cids) {
            ConversationImpl conv = queryByCid(cid);
            if (conv != null && conv.mStatus == Conversation.ConversationStatus.NORMAL) {
                conv.mStatus = Conversation.ConversationStatus.HIDE;
                IMStore.getInstance().onConversationChanged(conv);
            }
        }
        return true;
    }

    /** The ids among these that name no kept conversation, an absent or parent one, or one no longer joined. */
    public List<String> getInvalidOrAbsentCidList(String[] cids) {
        List<String> out = new ArrayList<>();
        if (cids == null) {
            return out;
        }
        for (String cid : cids) {
            ConversationImpl conv = queryByCid(cid);
            if (conv == null || ConversationImpl.isAbsentOrParent(conv)
                    || (conv.mStatus != Conversation.ConversationStatus.NORMAL
                    && conv.mStatus != Conversation.ConversationStatus.HIDE)) {
                out.add(cid);
            }
        }
        return out;
    }

    /** Makes the message the conversation's latest when it is newer than the kept latest. */
    public boolean updateConversationLastMsg(String cid, MessageImpl message) {
        ConversationImpl conv = queryByCid(cid);
        if (conv == null || message == null) {
            return false;
        }
        if (conv.mLastMessage == null || conv.mLastMessage.createdAt() <= message.createdAt()) {
            conv.mLastMessage = message;
            IMStore.getInstance().onConversationChanged(conv);
        }
        return true;
    }
}

// Stand-in for the IM engine's conversation RPC client as the entrance lookup reaches it: it turns the
// server's conversation models into the engine's conversations, the ones the in-memory engine (IMStore)
// already keeps updated from them.
package unnamed;

import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.ArrayList;
import java.util.List;

public final class ConversationRpc {

    /** The conversations the models describe; models without an id are skipped. */
    public List<ConversationImpl> toConversations(List<ConversationModel> models) {
        List<ConversationImpl> out = new ArrayList<>();
        if (models == null) {
            return out;
        }
        for (ConversationModel m : models) {
            if (m == null || m.conversationId == null) {
                continue;
            }
            out.add(fromModel(m));
        }
        return out;
    }

    /** The kept conversation the model describes (a new one if none is kept), updated from the model's set fields. */
    static ConversationImpl fromModel(ConversationModel m) {
        ConversationImpl conv = IMStore.getInstance().getConversation(m.conversationId);
        if (conv == null) {
            conv = new ConversationImpl(m.conversationId, m.type == null ? Conversation.TYPE_SINGLE : m.type);
        }
        if (m.title != null) {
            conv.mTitle = m.title;
        }
        if (m.icon != null) {
            conv.mIcon = m.icon;
        }
        if (m.entranceId != null) {
            conv.mEntranceId = m.entranceId;
        }
        if (m.lastModify != null) {
            conv.mLastModify = Math.max(conv.mLastModify, m.lastModify);
        }
        if (m.extension != null) {
            conv.mExtension.putAll(m.extension);
        }
        return conv;
    }
}

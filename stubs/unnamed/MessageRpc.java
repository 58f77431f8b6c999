// Stand-in for the IM engine's message RPC client, client and server together: messages asked for by id are
// answered from the in-memory engine (IMStore) as the server would send them, and server models are turned
// into messages.
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;

public final class MessageRpc {

    /** The messages with these ids, in that order; ids the server does not know are left out. */
    public void listMessages(List<Long> mids, Callback<List<MessageImpl>> callback) {
        if (mids == null || mids.isEmpty()) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR empty message ids");
            return;
        }
        List<MessageImpl> out = new ArrayList<>();
        for (Long mid : mids) {
            if (mid == null) {
                continue;
            }
            for (Conversation c : IMStore.getInstance().listConversations()) {
                MessageImpl kept = IMStore.getInstance().getMessage(c.conversationId(), mid);
                if (kept != null) {
                    out.add(copy(kept));
                    break;
                }
            }
        }
        CallbackUtils.onSuccess(callback, out);
    }

    /** Server models as messages of the current user's view. */
    public List<MessageImpl> toMessages(List<MessageModel> models) {
        List<MessageImpl> out = new ArrayList<>();
        if (models == null) {
            return out;
        }
        long uid = AuthService.getInstance().getOpenId();
        for (MessageModel model : models) {
            if (model == null || model.baseMessage == null) {
                continue;
            }
            Conversation conv = model.baseMessage.conversationId == null ? null
                    : IMStore.getInstance().getConversation(model.baseMessage.conversationId);
            MessageImpl m = MessageModelConverter.toMessage(model, uid, conv);
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /** What the server sends for a kept message: a fresh object with the same data. */
    private static MessageImpl copy(Message kept) {
        List<MessageModel> one = new ArrayList<>();
        one.add(com.alibaba.wukong.idl.im.client.MessageAggregationServer.toModel(kept));
        List<MessageImpl> back = new MessageRpc().toMessages(one);
        return back.isEmpty() ? null : back.get(0);
    }
}

// Stand-in for the IM engine's callback of a conversation query: hands the server's models on as
// the engine's conversations, made by its conversation RPC client.
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.List;

public final class ConversationQueryCallback implements Callback<List<ConversationModel>> {
    private final ConversationRpc rpc;
    private final Callback<List<ConversationImpl>> callback;

    public ConversationQueryCallback(ConversationRpc rpc, Callback<List<ConversationImpl>> callback) {
        this.rpc = rpc;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<ConversationModel> models) {
        if (callback != null) {
            callback.onSuccess(rpc.toConversations(models));
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(List<ConversationModel> models, int progress) {
    }
}

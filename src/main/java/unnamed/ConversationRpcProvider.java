package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLConversationService;
import com.alibaba.wukong.im.IMEngine;

/** The conversation calls of the IM server, answering through ApiEventListener. */
public final class ConversationRpcProvider {

    private static final ConversationRpcProvider INSTANCE = new ConversationRpcProvider();

    private final ConversationRpc conversationService = new ConversationRpc();

    private ConversationRpcProvider() {
    }

    public static ConversationRpcProvider getInstance() {
        return INSTANCE;
    }

    public ConversationRpc getConversationService() {
        return conversationService;
    }

    public static final class ConversationRpc {
        public void convertToOrgGroup(String conversationId, long orgId, final ApiEventListener<Object> listener) {
            IMEngine.getIMService(IDLConversationService.class).convertToOrgGroup(conversationId, orgId, new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    listener.onDataReceived(null);
                }

                @Override
                public void onException(String code, String reason) {
                    listener.onException(code, reason);
                }

                @Override
                public void onProgress(Void data, int progress) {
                }
            });
        }
    }
}

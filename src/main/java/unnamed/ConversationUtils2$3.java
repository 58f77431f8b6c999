package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hands the local groups on as a map by conversation id. */
public final class ConversationUtils2$3 implements Callback<List<Conversation>> {
    final Callback<Map<String, Conversation>> callback;

    public ConversationUtils2$3(Callback<Map<String, Conversation>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        Map<String, Conversation> map = new HashMap<>();
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation != null) {
                    map.put(conversation.conversationId(), conversation);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(map);
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(List<Conversation> data, int progress) {
    }
}

package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Messages fetched ahead for a conversation, shown when its chat opens; each batch is read once. */
public final class PreloadMessageCache {
    private static final Map<String, List<Message>> CACHE = new HashMap<>();

    private PreloadMessageCache() {
    }

    public static synchronized void put(String cid, List<Message> messages) {
        CACHE.put(cid, new ArrayList<>(messages));
    }

    public static synchronized List<Message> get(Conversation conversation) {
        return conversation == null ? null : CACHE.remove(conversation.conversationId());
    }
}

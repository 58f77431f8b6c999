/*
 * Remembers, per conversation id, whether a chat is safe, in a process-wide map shared by all
 * threads.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.concurrent.ConcurrentHashMap;

/** Whether each chat shows the safe-chat icon, worked out once per chat. */
public final class SafeChatCache {

    private static final ConcurrentHashMap<String, Boolean> CACHE = new ConcurrentHashMap<>();

    private SafeChatCache() {
    }

    public static Boolean get(Conversation conversation) {
        // Null means the chat has not been worked out yet, which is distinct from a cached false.
        return conversation == null || conversation.conversationId() == null ? null : CACHE.get(conversation.conversationId());
    }

    public static void put(Conversation conversation, Boolean safeChat) {
        // Null ids and values are skipped, since ConcurrentHashMap rejects nulls.
        if (conversation != null && conversation.conversationId() != null && safeChat != null) {
            CACHE.put(conversation.conversationId(), safeChat);
        }
    }
}

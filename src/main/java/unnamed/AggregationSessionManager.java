package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Aggregated conversations as the session list's menus ask of them. */
public final class AggregationSessionManager {
    private static final AggregationSessionManager INSTANCE = new AggregationSessionManager();

    public static AggregationSessionManager getInstance() {
        return INSTANCE;
    }

    /** An entrance whose folded conversations are listed by the engine. */
    public boolean isAggregation(Conversation conversation) {
        return conversation != null && conversation.getEntranceId() == 0L
                && FoldConversationUtils.isAggregationConv(conversation);
    }

    public boolean isSubConversation(Conversation conversation) {
        return conversation != null && conversation.getEntranceId() > 0L;
    }
}

package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

/** Folded conversations: a sub conversation is shown inside its entrance conversation. */
public final class FoldConversationUtils {
    private FoldConversationUtils() {
    }

    public static boolean isSubConv(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.getEntranceCid());
    }

    /** An entrance conversation carries the configuration of what it folds. */
    public static boolean isAggregationConv(Conversation conversation) {
        return conversation != null && !isSubConv(conversation)
                && !TextUtils.isEmpty(conversation.getConfigurationProperty());
    }
}

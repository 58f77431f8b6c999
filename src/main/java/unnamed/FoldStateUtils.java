package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The pinned boxes' fold state the user left in a conversation, in its local extras. */
public final class FoldStateUtils {
    private static final String KEY = "one_box_fold_state";

    private FoldStateUtils() {
    }

    public static boolean isFolded(Conversation conversation) {
        return conversation != null && "1".equals(conversation.localExtras(KEY));
    }

    public static void setFolded(Conversation conversation, boolean folded) {
        if (conversation != null) {
            conversation.updateLocalExtras(KEY, folded ? "1" : "0");
        }
    }
}

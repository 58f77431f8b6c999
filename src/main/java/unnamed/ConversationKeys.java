package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

/** Keys of the forward page's lists: one a conversation, as the selection keys it. */
public final class ConversationKeys {

    private ConversationKeys() {
    }

    public static String getKey(DingtalkConversation conversation) {
        return conversation == null ? null : ConversationUtils.getConversationKey(conversation.mConversation);
    }
}

/*
 * Holds one page of conversations plus a flag that says whether the list is complete; both fields
 * are public and can be changed.
 */
package unnamed;

import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.List;

public final class ConversationListResult {
    public List<ConversationImpl> conversations;
    public boolean complete;

    public ConversationListResult(List<ConversationImpl> conversations, boolean complete) {
        this.conversations = conversations;
        this.complete = complete;
    }
}

package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** The engine's change listener that a loader can also tell itself of changes it noticed. */
public abstract class ConversationChangeListener extends com.alibaba.wukong.im.ConversationChangeListener {

    public final void notifyChanged(List<Conversation> conversations) {
        onConversationsChanged(conversations);
    }
}

package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;

import java.util.List;

/** Changed conversations (their extensions carry their lives) go to the session manager. */
public final class LiveSessionManager$1 extends ConversationChangeListener {
    final LiveSessionManager manager;

    public LiveSessionManager$1(LiveSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConversationsChanged(List<Conversation> conversations) {
        manager.onConversations(conversations);
    }

    @Override
    public void onExtensionChanged(List<Conversation> conversations) {
        manager.onConversations(conversations);
    }
}

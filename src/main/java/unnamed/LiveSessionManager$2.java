package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationListener;

import java.util.List;

/** Conversations added to or removed from the user's list go to the session manager. */
public final class LiveSessionManager$2 extends ConversationListener {
    final LiveSessionManager manager;

    public LiveSessionManager$2(LiveSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdded(List<Conversation> conversations) {
        manager.onConversations(conversations);
    }

    @Override
    public void onRemoved(List<Conversation> conversations) {
        manager.onRemoved(conversations);
    }

    @Override
    public void onRefreshed(List<Conversation> conversations) {
        manager.onConversations(conversations);
    }
}

package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.Collections;

/** The live assistant conversation, loaded at start, goes to the session manager. */
public final class LiveSessionManager$4 implements Callback<Conversation> {
    final LiveSessionManager manager;

    public LiveSessionManager$4(LiveSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        if (conversation != null) {
            manager.onConversations(Collections.singletonList(conversation));
        }
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("LiveSessionManager-getConversation: code=", code, ";reason=", reason);
    }

    @Override
    public void onProgress(Conversation data, int progress) {
    }
}

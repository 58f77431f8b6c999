package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** The local groups loaded at start go to the session manager. */
public final class LiveSessionManager$3 implements Callback<List<Conversation>> {
    final LiveSessionManager manager;

    public LiveSessionManager$3(LiveSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        manager.onConversations(conversations);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("LiveSessionManager-listLocalGroupConversations: code=", code, ";reason=", reason);
    }

    @Override
    public void onProgress(List<Conversation> data, int progress) {
    }
}

/*
 * Receives the result of a conversation list request: on success the conversations go to
 * ConversationCategoryUpdater as an ArrayList, progress reports are ignored, and a failure is only
 * logged with its code and reason.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

final class ConversationUpdateCallback implements Callback<List<Conversation>> {
    final LiveSessionManager manager;

    ConversationUpdateCallback(LiveSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<Conversation> data) {
        ConversationCategoryUpdater.update((ArrayList) data);
    }

    @Override
    public void onProgress(List<Conversation> data, int progress) {
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("LiveSessionManager-notifyConversationUpdate: code = ", code, "; reason = ", reason);
    }
}

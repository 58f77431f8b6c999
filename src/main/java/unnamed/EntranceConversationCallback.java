/*
 * Receives entrance conversations from the server and hands any non-empty list to a background
 * task that merges them into the store. Errors and progress updates are ignored.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.List;

public final class EntranceConversationCallback implements Callback<List<ConversationImpl>> {
    @Override
    public void onSuccess(final List<ConversationImpl> conversations) {
        // Null or empty results start no background work.
        if (conversations != null && !conversations.isEmpty()) {
            ExecutorHub.getInstance().getBackgroundExecutor().execute(new EntranceBulkMergeTask(this, conversations));
        }
    }

    @Override
    public void onException(String code, String reason) {
    }

    @Override
    public void onProgress(List<ConversationImpl> data, int progress) {
    }
}

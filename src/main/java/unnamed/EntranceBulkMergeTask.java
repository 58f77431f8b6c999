/*
 * Runs off the calling thread to save fetched entrance conversations. The whole list is
 * bulk-merged into the conversation store first, and only then is the store's entrance info
 * updated for the merged ids.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.ArrayList;
import java.util.List;

final class EntranceBulkMergeTask implements Runnable {
    final List conversations;
    final EntranceConversationCallback owner;

    EntranceBulkMergeTask(EntranceConversationCallback owner, List conversations) {
        this.owner = owner;
        this.conversations = conversations;
    }

    @Override
    public void run() {
        ImSdk.getInstance().getConversationStore().bulkMerge(this.conversations);
        // Only non-null conversations with a non-empty id are collected for the entrance-info
        // update.
        List<String> convIds = new ArrayList<>(this.conversations.size());
        for (ConversationImpl conv : (List<ConversationImpl>) this.conversations) {
            if (conv != null && !TextUtils.isEmpty(conv.conversationId())) {
                convIds.add(conv.conversationId());
            }
        }
        ImSdk.getInstance().getConversationStore().updateExistEntranceInfo(convIds);
    }
}

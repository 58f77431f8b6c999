/*
 * Runs on the loader's task queue after a failed query. On a full refresh it clears the store and
 * publishes an empty list as a failed load (false). Otherwise it merges an empty list, which syncs
 * and re-checks every stored conversation.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;

final class LoadErrorTask implements Runnable {
    final QueryCallback queryCallback;

    LoadErrorTask(QueryCallback queryCallback2) {
        this.queryCallback = queryCallback2;
    }

    @Override
    public final void run() {
        if (this.queryCallback.fullRefresh) {
            this.queryCallback.conversationLoader.conversationStore.clear();
            this.queryCallback.conversationLoader.postConversations(false, new ArrayList<DingtalkConversation>());
            return;
        }
        this.queryCallback.conversationLoader.applyConversationList(new ArrayList(), false);
    }
}

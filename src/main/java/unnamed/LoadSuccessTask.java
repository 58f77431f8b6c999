/*
 * Runnable that gives a query's conversations to the query callback's loader when it runs. It
 * passes along the callback's fullRefresh flag.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** Applies a category query's conversations on the loader's task queue. */
final class LoadSuccessTask implements Runnable {
    final QueryCallback queryCallback;
    final List<Conversation> conversations;

    LoadSuccessTask(QueryCallback queryCallback, List<Conversation> conversations) {
        this.queryCallback = queryCallback;
        this.conversations = conversations;
    }

    @Override
    public void run() {
        queryCallback.conversationLoader.applyConversationList(conversations, queryCallback.fullRefresh);
    }
}

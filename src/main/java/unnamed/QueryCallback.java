/*
 * Receives the IM service's answer to one category query and queues the follow-up work on the
 * loader's task queue, keeping the fullRefresh flag that loadConversations chose. On success the
 * conversations are copied into a new list, which is empty when the result or its list is null or
 * empty, and handed to LoadSuccessTask. On failure the code and reason are logged and
 * LoadErrorTask is queued.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.QueryConversationResObject;

import java.util.ArrayList;
import java.util.List;

final class QueryCallback implements Callback {
    final ConversationLoader conversationLoader;
    final boolean fullRefresh;

    QueryCallback(ConversationLoader conversationLoader2, boolean z) {
        this.conversationLoader = conversationLoader2;
        this.fullRefresh = z;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result object is cast to QueryConversationResObject; a null result is treated as an
        // empty one.
        QueryConversationResObject queryConversationResObject = (QueryConversationResObject) obj;
        List arrayList = new ArrayList();
        if (!(queryConversationResObject == null || queryConversationResObject.conversations == null || queryConversationResObject.conversations.isEmpty())) {
            arrayList.addAll(queryConversationResObject.conversations);
        }
        ConversationLoader.postTask(new LoadSuccessTask(this, arrayList));
    }

    @Override
    public final void onProgress(Object obj, int i) {
    }

    @Override
    public final void onException(String code, String reason) {
        ImLogger.logInfo("Incremental", "load error code = " + code + ",reason = " + reason);
        ConversationLoader.postTask(new LoadErrorTask(this));
    }
}

/*
 * Forwards each of the three events (success, failure and progress) unchanged to the wrapped
 * callback.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.QueryConversationResObject;

/** Hands a category query's answer on to the loader's callback. */
final class ListConversationsCallback implements Callback<QueryConversationResObject> {
    /**
     * A raw Callback, so results pass on unchecked. It must not be null, since every method calls
     * it directly.
     */
    private final Callback callback;

    ListConversationsCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(QueryConversationResObject result) {
        callback.onSuccess(result);
    }

    @Override
    public void onException(String code, String reason) {
        callback.onException(code, reason);
    }

    @Override
    public void onProgress(QueryConversationResObject data, int progress) {
        callback.onProgress(data, progress);
    }
}

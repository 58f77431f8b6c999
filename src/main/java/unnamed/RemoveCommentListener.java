/*
 * Forwards the data and the failures of a remove-comment request unchanged to the caller's
 * listener. When no listener was given, it does nothing.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Hands the answer of a remove-comment request to the caller's listener. */
final class RemoveCommentListener implements ApiEventListener<Object> {
    final CommentDataSource dataSource;
    final ApiEventListener<Object> listener;

    RemoveCommentListener(CommentDataSource dataSource, ApiEventListener<Object> listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onDataReceived(Object data) {
        // A null listener means no one is waiting for the answer, so the data is dropped rather
        // than causing an exception.
        if (listener != null) {
            listener.onDataReceived(data);
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (listener != null) {
            listener.onException(code, reason);
        }
    }
}

/*
 * Passes each result of a send-comment request to the caller's listener unchanged: onDataReceived
 * for an answer and onException for a failure. SendCommentWrapper calls both of these.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.ding.data.idl.SendCommentModel;

/** Hands the answer of a send-comment request to the caller's listener. */
final class SendCommentListener implements ApiEventListener<SendCommentModel> {
    final CommentDataSource dataSource;
    final ApiEventListener<SendCommentModel> listener;

    SendCommentListener(CommentDataSource dataSource, ApiEventListener<SendCommentModel> listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onDataReceived(SendCommentModel data) {
        // A null listener turns both callbacks into no-ops, so a result is dropped without any
        // error.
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

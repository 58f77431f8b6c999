/*
 * Wraps a caller's comment-list listener. Data is passed straight through, while an error is first
 * logged with the DING id, code and reason and then forwarded.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.ding.base.objects.CommentObject;

import java.util.List;

/** Hands the answer of a comment list request to the caller's listener; a failure is logged with the DING's id. */
final class ListCommentsListener implements ApiEventListener<List<CommentObject>> {
    final CommentDataSource dataSource;
    final Long dingId;
    final ApiEventListener<List<CommentObject>> listener;

    ListCommentsListener(CommentDataSource dataSource, Long dingId, ApiEventListener<List<CommentObject>> listener) {
        this.dataSource = dataSource;
        this.dingId = dingId;
        this.listener = listener;
    }

    @Override
    public void onDataReceived(List<CommentObject> data) {
        // The caller's listener may be null; then the data is simply dropped.
        if (listener != null) {
            listener.onDataReceived(data);
        }
    }

    @Override
    public void onException(String code, String reason) {
        // dingId is a Long, so String.valueOf writes "null" for a missing id rather than throwing,
        // and the log line is always written.
        DingLogger.log("[ListComments] dingId=", String.valueOf(dingId), " code=", code, " reason=", reason);
        // The log above is written even when no listener is set, so the failure is still recorded.
        if (listener != null) {
            listener.onException(code, reason);
        }
    }
}

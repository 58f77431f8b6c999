/*
 * Removes one comment from a ding when run, usually on the manager's executor. It takes
 * requestSender from the manager's dataSource, rejects an invalid dingId through the listener with
 * code "-1", and otherwise calls removeDingComment with a callback tagged "ding_remove_comment".
 */
package unnamed;

import com.alibaba.android.ding.data.idl.service.IDLDingService;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

public final class RemoveCommentTask implements Runnable {
    final long commentId;
    final long dingId;
    final ApiEventListener listener;
    final DingCommentManager manager;

    /**
     * Only stores its arguments; nothing is checked until run.
     */
    public RemoveCommentTask(DingCommentManager dingCommentManager, long dingId, long commentId, ApiEventListener apiEventListener) {
        this.manager = dingCommentManager;
        this.dingId = dingId;
        this.commentId = commentId;
        this.listener = apiEventListener;
    }

    @Override
    public final void run() {
        CommentDataSource commentDataSource = this.manager.dataSource;
        long targetDingId = this.dingId;
        long targetCommentId = this.commentId;
        ApiEventListener apiEventListener = this.listener;
        CommentRequestSender commentRequestSender = commentDataSource.requestSender;
        RemoveCommentListener removeCommentListener = new RemoveCommentListener(commentDataSource, apiEventListener);
        // Only dingId is validated, and commentId is passed to the service as given.
        if (!DingIdValidator.isValid(targetDingId)) {
            removeCommentListener.onException("-1", "invalidate dingId");
            ErrorReporter.report("removeDingComment failed", "-1", "invalidate dingId");
            return;
        }
        RemoveCommentWrapper removeCommentWrapper = new RemoveCommentWrapper(commentRequestSender, removeCommentListener);
        // The callback holds the wrapper, which holds the listener that reports to
        // apiEventListener.
        ServiceLocator.getService(IDLDingService.class).removeDingComment(targetDingId, targetCommentId, new RemoveCommentRpcCallback(commentRequestSender, removeCommentWrapper, "ding_remove_comment"));
    }
}

/*
 * Adapts a LoadCallback to SendCommentListener by passing a success to onDataReceived and a
 * failure to onException.
 */
package unnamed;

import com.alibaba.android.ding.data.idl.SendCommentModel;
/** The send-comment request's callback, handing its answer to the listener. */
final class SendCommentWrapper extends LoadCallback<SendCommentModel> {
    private final SendCommentListener listener;

    SendCommentWrapper(CommentRequestSender sender, SendCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadSuccess(SendCommentModel result) {
        listener.onDataReceived(result);
    }

    @Override
    public void onException(String code, String reason, Throwable cause) {
        // The Throwable is not passed on; only the code and reason reach the listener.
        listener.onException(code, reason);
    }
}

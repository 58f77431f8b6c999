/*
 * Takes the raw comment page from the load and relays it to a ListCommentsListener. A success is
 * first converted through the sender's toComments; an error passes on its code and reason.
 */
package unnamed;

import com.alibaba.android.ding.base.objects.idl.DingCommentModel;

import java.util.List;

/** The comment list request's callback: the server's page becomes the app's comments. */
final class ListCommentsWrapper extends LoadCallback<List<DingCommentModel>> {
    private final CommentRequestSender sender;
    private final ListCommentsListener listener;

    ListCommentsWrapper(CommentRequestSender sender, ListCommentsListener listener) {
        this.sender = sender;
        this.listener = listener;
    }

    @Override
    public void onLoadSuccess(List<DingCommentModel> result) {
        listener.onDataReceived(sender.toComments(result));
    }

    @Override
    public void onException(String code, String reason, Throwable cause) {
        // The Throwable is dropped because the listener's onException takes only code and reason.
        listener.onException(code, reason);
    }
}

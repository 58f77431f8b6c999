/*
 * Adapts the load callback to RemoveCommentListener. A success passes its result on, and a failure
 * passes the code and reason but drops the cause.
 */
package unnamed;

/** The remove-comment request's callback, handing its answer to the listener. */
final class RemoveCommentWrapper extends LoadCallback<Object> {
    private final RemoveCommentListener listener;

    RemoveCommentWrapper(CommentRequestSender sender, RemoveCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadSuccess(Object result) {
        // The listener is used without a null check, so the constructor must be given one.
        listener.onDataReceived(result);
    }

    @Override
    public void onException(String code, String reason, Throwable cause) {
        listener.onException(code, reason);
    }
}

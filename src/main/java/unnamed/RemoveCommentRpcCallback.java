package unnamed;

/** The RemoveComment RPC's callback: its statistics run under the operation's name, its answer goes to the wrapper. */
final class RemoveCommentRpcCallback extends DingRequestCallback<Object> {
    RemoveCommentRpcCallback(CommentRequestSender sender, RemoveCommentWrapper wrapper, String operation) {
        super(wrapper, operation);
    }
}

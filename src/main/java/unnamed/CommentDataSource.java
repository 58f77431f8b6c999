package unnamed;

/** Where DING comments come from: the server, through its request sender. */
final class CommentDataSource {
    final CommentRequestSender requestSender = new CommentRequestSender();
}

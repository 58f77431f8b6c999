package unnamed;

/** A page of a replay's comments on the path without the optimization. */
final class LegacyCommentListCallback extends CommentListCallback {

    LegacyCommentListCallback(RecordBarrageFrame frame) {
        super(frame);
    }
}

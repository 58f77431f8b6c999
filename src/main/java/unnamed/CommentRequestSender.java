/*
 * Turns the server's DING comment models into the app's comment objects. toComments walks the list
 * and hands each non-null model to toComment, which copies every field. Text-typed numbers and
 * flags go through NumberParser, so unreadable values become 0 or false.
 */
package unnamed;

import com.alibaba.android.ding.base.objects.CommentContent;
import com.alibaba.android.ding.base.objects.CommentObject;
import com.alibaba.android.ding.base.objects.idl.DingCommentModel;

import java.util.ArrayList;
import java.util.List;

/** Reads the comment requests' answers: the server's comment models become the app's comments. */
final class CommentRequestSender {

    /**
     * Returns a new list, empty for null input, with one comment per non-null model in the input's
     * order.
     */
    List<CommentObject> toComments(List<DingCommentModel> models) {
        List<CommentObject> comments = new ArrayList<>();
        if (models != null) {
            for (DingCommentModel model : models) {
                if (model != null) {
                    comments.add(toComment(model));
                }
            }
        }
        return comments;
    }

    private static CommentObject toComment(DingCommentModel model) {
        CommentObject comment = new CommentObject();
        comment.dingId = NumberParser.parse(model.dingId, 0L);
        comment.commentId = NumberParser.parse(model.commentId, 0L);
        // A missing commenter id holder gives uid 0, the same as an unreadable uid.
        comment.commenterUid = model.commenterUidEx == null ? 0L : NumberParser.parse(model.commenterUidEx.uid, 0L);
        comment.createAt = NumberParser.parse(model.createAt, 0L);
        if (model.commentContentModel != null) {
            CommentContent content = null;
            // Only text-type content with a text body is built; any other type, or a text type
            // without a body, sets the comment's content to null.
            if (model.commentContentModel.textContent != null
                    && NumberParser.parse(model.commentContentModel.type, 0) == CommentContent.CommentContentType.Text.getValue()) {
                content = new TextCommentContent(model.commentContentModel.textContent.textContent);
                content.atOpenIds = model.commentContentModel.atOpenIds;
            }
            comment.content = content;
        }
        comment.confirmType = NumberParser.parse(model.confirmType, 0);
        // Reply ids are parsed position by position, so an unreadable id becomes 0 at that index;
        // without a list, replyIds is left untouched.
        if (model.replyIds != null) {
            comment.replyIds = new long[model.replyIds.size()];
            for (int i = 0; i < comment.replyIds.length; i++) {
                comment.replyIds[i] = NumberParser.parse(model.replyIds.get(i), 0L);
            }
        }
        // Attachments, commenter and reply names are assigned by reference, so the comment and the
        // model share these objects.
        comment.attachments = model.attachments;
        comment.commenter = model.commenter;
        comment.replyNames = model.replyNames;
        comment.isCheckIn = NumberParser.parse(model.isCheckIn, false);
        comment.meetingScore = NumberParser.parse(model.meetingScore, 0);
        comment.isAnonymous = NumberParser.parse(model.isAnonymous, false);
        comment.userCommentCount = NumberParser.parse(model.userCommentCount, 0);
        comment.commentNote = model.commentNote;
        comment.isSyncGroup = NumberParser.parse(model.isSyncGroup, false);
        comment.needCloseNoticeView = NumberParser.parse(model.needCloseNoticeView, false);
        comment.quickReplyFlag = NumberParser.parse(model.quickReplyFlag, 0);
        return comment;
    }
}

/*
 * Runs the list and send requests for ding comments on a background pool. Each public method hands
 * a Runnable to the shared executor. The Runnable builds a listener over the single
 * CommentDataSource and checks its input. It then calls the IDL ding service with an RPC callback
 * tagged with an operation name that DingRequestCallback recognises. Invalid input goes straight
 * to the listener's onException and to ErrorReporter, and no service call is made. One lazily
 * created instance holds the one dataSource and executor that every call shares.
 */
package unnamed;

import com.alibaba.android.ding.base.objects.CommentContent;
import com.alibaba.android.ding.base.objects.CommentObject;
import com.alibaba.android.ding.base.objects.idl.CommentContentModel;
import com.alibaba.android.ding.base.objects.idl.DingCommentModel;
import com.alibaba.android.ding.base.objects.idl.TextCommentModel;
import com.alibaba.android.ding.base.objects.idl.UidExModel;
import com.alibaba.android.ding.data.idl.SendCommentModel;
import com.alibaba.android.ding.data.idl.service.IDLDingService;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DingCommentManager {
    /**
     * volatile is required by the double-checked locking in getInstance, so that a thread reading
     * a non-null instance also sees it fully constructed.
     */
    private static volatile DingCommentManager instance = null;
    /**
     * Each request builds its listener from this object and takes requestSender from it, so every
     * list, send and remove call shares this state.
     */
    final CommentDataSource dataSource = new CommentDataSource();
    public final PoolExecutor executor = new PoolExecutor((byte) 0);

    public static final class PoolExecutor implements Executor {
        private PoolExecutor() {
        }

        PoolExecutor(byte b) {
            this();
        }

        @Override
        public final void execute(Runnable command) {
            // Returns at once, and the command then runs on the ThreadPools pool instead of the
            // caller's thread.
            ThreadPools.getPool().start(command);
        }
    }

    private DingCommentManager() {
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, made under the
     * class lock, stops two threads that both saw null from each creating a manager.
     */
    public static DingCommentManager getInstance() {
        if (instance == null) {
            synchronized (DingCommentManager.class) {
                if (instance == null) {
                    instance = new DingCommentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the service for one page of at most 100 comments of the given type, starting from
     * cursor, with forward giving the direction. The result or error reaches apiEventListener
     * through the ListCommentsListener, which also keeps the dingId.
     */
    public final void listDingComments(final long dingId, final int type, final boolean forward, final long cursor, final ApiEventListener<List<CommentObject>> apiEventListener) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                CommentDataSource commentDataSource = DingCommentManager.this.dataSource;
                final Long boxedDingId = Long.valueOf(dingId);
                int commentType = type;
                Boolean boxedForward = Boolean.valueOf(forward);
                Long boxedCursor = Long.valueOf(cursor);
                final ApiEventListener resultListener = apiEventListener;
                CommentRequestSender commentRequestSender = commentDataSource.requestSender;
                ListCommentsListener listCommentsListener = new ListCommentsListener(commentDataSource, boxedDingId, resultListener);
                // Ids that DingIdValidator rejects end here with code "-1" and are reported; the
                // service is never called for them.
                if (boxedDingId == null || !DingIdValidator.isValid(boxedDingId.longValue())) {
                    listCommentsListener.onException("-1", "invalidate dingId");
                    ErrorReporter.report("getCommentFromServer failed", "-1", "invalidate dingId");
                    return;
                }
                ListCommentsWrapper listCommentsWrapper = new ListCommentsWrapper(commentRequestSender, listCommentsListener);
                // The RPC callback is given the wrapper, the wrapper holds the listener, and the
                // listener holds the caller's apiEventListener.
                ServiceLocator.getService(IDLDingService.class).listDingCommentByType(boxedDingId, commentType, boxedForward, boxedCursor, 100, new ListCommentsRpcCallback(commentRequestSender, listCommentsWrapper, "ding_list_comments"));
            }
        });
    }

    /**
     * Converts the caller's CommentObject into the DingCommentModel the service expects and sends
     * it, reporting to apiEventListener through SendCommentListener.
     */
    public final void sendComment(final CommentObject commentObject, final ApiEventListener<SendCommentModel> apiEventListener) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                CommentDataSource commentDataSource = DingCommentManager.this.dataSource;
                CommentObject comment = commentObject;
                ApiEventListener resultListener = apiEventListener;
                CommentRequestSender commentRequestSender = commentDataSource.requestSender;
                final SendCommentListener sendCommentListener = new SendCommentListener(commentDataSource, resultListener);
                // A null comment fails with code "-1" before any model is built.
                if (comment == null) {
                    sendCommentListener.onException("-1", "commentObject is null");
                    ErrorReporter.report("sendCommentText failed", "-1", "commentObject is null");
                    return;
                }
                final SendCommentWrapper sendCommentWrapper = new SendCommentWrapper(commentRequestSender, sendCommentListener);
                IDLDingService dingService = ServiceLocator.getService(IDLDingService.class);
                DingCommentModel model = new DingCommentModel();
                model.dingId = comment.dingId;
                model.commentId = comment.commentId;
                model.commenterUidEx = new UidExModel();
                model.commenterUidEx.uid = comment.commenterUid;
                model.createAt = comment.createAt;
                // The content model is always created. When comment.content is null, the service
                // receives an empty content model with no type or text.
                model.commentContentModel = new CommentContentModel();
                if (comment.content != null) {
                    model.commentContentModel.atOpenIds = comment.content.atOpenIds;
                }
                // Only text content fills in the type and text, and the cast relies on Text-typed
                // content being a TextCommentContent. Other content types carry only atOpenIds.
                if (comment.content != null && comment.content.contentType == CommentContent.CommentContentType.Text) {
                    model.commentContentModel.type = CommentContent.CommentContentType.Text.getValue();
                    model.commentContentModel.textContent = new TextCommentModel();
                    model.commentContentModel.textContent.textContent = ((TextCommentContent) comment.content).text;
                }
                model.confirmType = comment.confirmType;
                // replyIds is set only for a non-empty array, so a null or empty array leaves it
                // unset. For example, {5, 9} becomes the list [5, 9].
                if (comment.replyIds != null && comment.replyIds.length > 0) {
                    model.replyIds = new ArrayList();
                    for (long replyId : comment.replyIds) {
                        Long boxedReplyId = Long.valueOf(replyId);
                        if (boxedReplyId != null) {
                            model.replyIds.add(boxedReplyId);
                        }
                    }
                }
                // The remaining fields are assigned straight across without conversion.
                model.attachments = comment.attachments;
                model.commenter = comment.commenter;
                model.replyNames = comment.replyNames;
                model.isCheckIn = comment.isCheckIn;
                model.meetingScore = comment.meetingScore;
                model.isAnonymous = comment.isAnonymous;
                model.userCommentCount = comment.userCommentCount;
                model.commentNote = comment.commentNote;
                model.isSyncGroup = comment.isSyncGroup;
                model.needCloseNoticeView = comment.needCloseNoticeView;
                model.quickReplyFlag = comment.quickReplyFlag;
                dingService.sendDingComment(model, new SendCommentRpcCallback(commentRequestSender, sendCommentWrapper, "ding_send_comment"));
            }
        });
    }
}

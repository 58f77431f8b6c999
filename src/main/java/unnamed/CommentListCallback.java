package unnamed;

import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.avbase.idl.model.InteractCommentModel;
import com.alibaba.android.avbase.idl.model.ListCommentRspModel;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a replay's comments: the pinned one first, then the page; the next page starts after
 * its last comment. Without more, the frame stays marked as fetching, so no further page is asked.
 */
class CommentListCallback implements Callback<ListCommentRspModel> {

    final RecordBarrageFrame frame;

    CommentListCallback(RecordBarrageFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onSuccess(ListCommentRspModel rsp) {
        if (rsp == null) {
            frame.isFetchingMore = false;
            return;
        }
        frame.handleTopComment(rsp);
        List<IBarrageData> datas = new ArrayList<>();
        if (rsp.commentList != null) {
            for (InteractCommentModel comment : rsp.commentList) {
                if (comment == null) {
                    continue;
                }
                datas.add(BarrageDataFactory.createComment(comment.senderNick, comment.content,
                        comment.createTime == null ? 0L : comment.createTime, comment.commentId == null ? -1L : comment.commentId));
                if (comment.commentId != null) {
                    frame.loadMoreId = comment.commentId;
                }
            }
        }
        frame.addBarrages(datas, null);
        frame.isFetchingMore = !Boolean.TRUE.equals(rsp.hasMore);
    }

    @Override
    public void onException(String code, String reason) {
        frame.isFetchingMore = false;
        LiveLogger.log("RecordBarrageFrame-loadComments: ", code, reason);
    }

    @Override
    public void onProgress(ListCommentRspModel data, int progress) {
    }
}

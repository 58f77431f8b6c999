package unnamed;

import com.alibaba.android.ding.base.objects.idl.DingCommentModel;

import java.util.List;

/** The ListComments RPC's callback: its statistics run under the operation's name, its answer goes to the wrapper. */
final class ListCommentsRpcCallback extends DingRequestCallback<List<DingCommentModel>> {
    ListCommentsRpcCallback(CommentRequestSender sender, ListCommentsWrapper wrapper, String operation) {
        super(wrapper, operation);
    }
}

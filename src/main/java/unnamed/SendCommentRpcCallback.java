package unnamed;

import com.alibaba.android.ding.data.idl.SendCommentModel;

/** The SendComment RPC's callback: its statistics run under the operation's name, its answer goes to the wrapper. */
final class SendCommentRpcCallback extends DingRequestCallback<SendCommentModel> {
    SendCommentRpcCallback(CommentRequestSender sender, SendCommentWrapper wrapper, String operation) {
        super(wrapper, operation);
    }
}

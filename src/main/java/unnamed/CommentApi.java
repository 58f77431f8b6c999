/*
 * Fetches a page of an interaction room's comments by handing the request to the registered
 * interaction room service, which answers through the callback.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.ListCommentReqModel;
import com.alibaba.android.avbase.idl.model.ListCommentRspModel;
import com.alibaba.android.avbase.idl.service.InteractionRoomService;
import com.alibaba.wukong.Callback;

/** The comments of interaction rooms. */
public final class CommentApi {

    private CommentApi() {
    }

    public static void listComments(ListCommentReqModel req, Callback<ListCommentRspModel> callback) {
        ServiceManager.getService(InteractionRoomService.class).listComment(req, callback);
    }
}

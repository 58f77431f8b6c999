/*
 * Hands a GetCommentListRspModel reply through with no conversion; the raw Callback parameter
 * leaves it to the caller to make reply and callback types agree.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.publive.comment.GetCommentListRspModel;
import com.alibaba.wukong.Callback;

public class GetCommentListConvertCallback extends ResultConvertCallback<GetCommentListRspModel, GetCommentListRspModel> {

    public GetCommentListConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public GetCommentListRspModel convertDo(GetCommentListRspModel result) {
        return result;
    }
}

/*
 * Passes a CreateCommentRspModel reply through unchanged and takes a raw Callback, so the compiler
 * does not check the result type.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.publive.comment.CreateCommentRspModel;
import com.alibaba.wukong.Callback;

public class CreateCommentConvertCallback extends ResultConvertCallback<CreateCommentRspModel, CreateCommentRspModel> {

    public CreateCommentConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public CreateCommentRspModel convertDo(CreateCommentRspModel result) {
        return result;
    }
}

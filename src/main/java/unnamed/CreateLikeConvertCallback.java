/*
 * Forwards a CreateLikeRspModel reply as it is; the public raw-typed constructor lets callers
 * outside the package pass any Callback.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.publive.comment.CreateLikeRspModel;
import com.alibaba.wukong.Callback;

public class CreateLikeConvertCallback extends ResultConvertCallback<CreateLikeRspModel, CreateLikeRspModel> {

    public CreateLikeConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public CreateLikeRspModel convertDo(CreateLikeRspModel result) {
        return result;
    }
}

/*
 * Maps an ApplyForWheatRspModel reply to an ApplyForWheatRspObject with that object's fromIdl
 * factory. There is no onException override, so failures get only the base ResultConvertCallback
 * handling.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ApplyForWheatRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.ApplyForWheatRspObject;
import com.alibaba.wukong.Callback;

class ApplyForWheatConvertCallback extends ResultConvertCallback<ApplyForWheatRspModel, ApplyForWheatRspObject> {

    ApplyForWheatConvertCallback(Callback<ApplyForWheatRspObject> callback) {
        super(callback);
    }

    @Override
    public ApplyForWheatRspObject convertDo(ApplyForWheatRspModel result) {
        return ApplyForWheatRspObject.fromIdl(result);
    }
}

/*
 * Maps a CancelApplyWheatRspModel reply onto a CancelApplyWheatRspObject with that object's
 * fromIdl factory. No error reporting is added, so failures go only through
 * ResultConvertCallback's own onException.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.CancelApplyWheatRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.CancelApplyWheatRspObject;
import com.alibaba.wukong.Callback;

class CancelApplyWheatConvertCallback extends ResultConvertCallback<CancelApplyWheatRspModel, CancelApplyWheatRspObject> {

    CancelApplyWheatConvertCallback(Callback<CancelApplyWheatRspObject> callback) {
        super(callback);
    }

    @Override
    public CancelApplyWheatRspObject convertDo(CancelApplyWheatRspModel result) {
        return CancelApplyWheatRspObject.fromIdl(result);
    }
}

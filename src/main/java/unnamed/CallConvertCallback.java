/*
 * Converts a CallRspModel reply into a CallRspObject through CallRspObject.fromIdl and adds no
 * error handling beyond the base class.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.CallRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.CallRspObject;
import com.alibaba.wukong.Callback;

class CallConvertCallback extends ResultConvertCallback<CallRspModel, CallRspObject> {

    CallConvertCallback(Callback<CallRspObject> callback) {
        super(callback);
    }

    @Override
    public CallRspObject convertDo(CallRspModel result) {
        return CallRspObject.fromIdl(result);
    }
}

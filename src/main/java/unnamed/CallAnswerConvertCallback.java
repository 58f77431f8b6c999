/*
 * Converts a CallAnswerRspModel reply into a CallAnswerRspObject through fromIdl; whatever fromIdl
 * returns, null included, becomes the conversion result.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.CallAnswerRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.CallAnswerRspObject;
import com.alibaba.wukong.Callback;

class CallAnswerConvertCallback extends ResultConvertCallback<CallAnswerRspModel, CallAnswerRspObject> {

    CallAnswerConvertCallback(Callback<CallAnswerRspObject> callback) {
        super(callback);
    }

    @Override
    public CallAnswerRspObject convertDo(CallAnswerRspModel result) {
        return CallAnswerRspObject.fromIdl(result);
    }
}

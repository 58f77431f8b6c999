/*
 * Wraps a caller's callback for the register-info response. The conversion step is the identity,
 * so the input and output types are both GetUserRegisterInfoRspModel.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoRspModel;
import com.alibaba.wukong.Callback;

/** The interaction server's answer, handed on to the caller unchanged. */
public class UserRegisterInfoRpcCallback extends ResultConvertCallback<GetUserRegisterInfoRspModel, GetUserRegisterInfoRspModel> {
    public UserRegisterInfoRpcCallback(Callback<GetUserRegisterInfoRspModel> callback) {
        super(callback);
    }

    @Override
    public GetUserRegisterInfoRspModel convertDo(GetUserRegisterInfoRspModel result) {
        // The same object is returned, not a copy.
        return result;
    }
}

/*
 * Converts a CancelCallRspModel reply into a CancelCallRspObject through fromIdl; the class and
 * its constructor are package-private, so only code in this package can create it.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.CancelCallRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.CancelCallRspObject;
import com.alibaba.wukong.Callback;

class CancelCallConvertCallback extends ResultConvertCallback<CancelCallRspModel, CancelCallRspObject> {

    CancelCallConvertCallback(Callback<CancelCallRspObject> callback) {
        super(callback);
    }

    @Override
    public CancelCallRspObject convertDo(CancelCallRspModel result) {
        return CancelCallRspObject.fromIdl(result);
    }
}

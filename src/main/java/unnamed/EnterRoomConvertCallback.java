/*
 * Forwards an EnterRoomRspModel reply unchanged to a callback typed for the same model and adds no
 * error reporting.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.EnterRoomRspModel;
import com.alibaba.wukong.Callback;

class EnterRoomConvertCallback extends ResultConvertCallback<EnterRoomRspModel, EnterRoomRspModel> {

    EnterRoomConvertCallback(Callback<EnterRoomRspModel> callback) {
        super(callback);
    }

    @Override
    public EnterRoomRspModel convertDo(EnterRoomRspModel result) {
        return result;
    }
}

/*
 * Passes a LeaveRoomRspModel reply through unchanged to a callback typed for that model and
 * reports no errors itself.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.LeaveRoomRspModel;
import com.alibaba.wukong.Callback;

class LeaveRoomConvertCallback extends ResultConvertCallback<LeaveRoomRspModel, LeaveRoomRspModel> {

    LeaveRoomConvertCallback(Callback<LeaveRoomRspModel> callback) {
        super(callback);
    }

    @Override
    public LeaveRoomRspModel convertDo(LeaveRoomRspModel result) {
        return result;
    }
}

/*
 * Forwards a LeaveArtRoomRspModel reply unchanged; input and output types are the same, so
 * convertDo does no mapping at all.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.LeaveArtRoomRspModel;
import com.alibaba.wukong.Callback;

class LeaveArtRoomConvertCallback extends ResultConvertCallback<LeaveArtRoomRspModel, LeaveArtRoomRspModel> {

    LeaveArtRoomConvertCallback(Callback<LeaveArtRoomRspModel> callback) {
        super(callback);
    }

    @Override
    public LeaveArtRoomRspModel convertDo(LeaveArtRoomRspModel result) {
        return result;
    }
}

/*
 * Fits a plain callback for the leave-room response into the converting base callback, with a
 * conversion that changes nothing.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomRspModel;
import com.alibaba.wukong.Callback;

/** The interaction server's answer, handed on to the caller unchanged. */
public class LeaveRoomRpcCallback extends ResultConvertCallback<LeaveInteractionRoomRspModel, LeaveInteractionRoomRspModel> {
    public LeaveRoomRpcCallback(Callback<LeaveInteractionRoomRspModel> callback) {
        super(callback);
    }

    @Override
    public LeaveInteractionRoomRspModel convertDo(LeaveInteractionRoomRspModel result) {
        // Returns the same object without reading it, so a null result passes on as null.
        return result;
    }
}

/*
 * Passes an EnterArtRoomRspModel reply through untouched; input and output types match, so
 * convertDo does no mapping.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.EnterArtRoomRspModel;
import com.alibaba.wukong.Callback;

class EnterArtRoomConvertCallback extends ResultConvertCallback<EnterArtRoomRspModel, EnterArtRoomRspModel> {

    EnterArtRoomConvertCallback(Callback<EnterArtRoomRspModel> callback) {
        super(callback);
    }

    @Override
    public EnterArtRoomRspModel convertDo(EnterArtRoomRspModel result) {
        return result;
    }
}

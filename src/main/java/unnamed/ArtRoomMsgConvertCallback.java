/*
 * Hands an ArtRoomMsgRspModel reply on to the typed callback as it is; input and output types are
 * the same, so no mapping happens.
 */
package unnamed;

import com.alibaba.android.dingtalk.show.idl.ArtRoomMsgRspModel;
import com.alibaba.wukong.Callback;

class ArtRoomMsgConvertCallback extends ResultConvertCallback<ArtRoomMsgRspModel,
        ArtRoomMsgRspModel> {

    ArtRoomMsgConvertCallback(Callback<ArtRoomMsgRspModel> callback) {
        super(callback);
    }

    @Override
    public ArtRoomMsgRspModel convertDo(ArtRoomMsgRspModel result) {
        return result;
    }
}

/*
 * Converts a LeaveChannelRspModel reply into a LeaveChannelRspObject through fromIdl. It has the
 * same shape as JoinChannelConvertCallback and adds no error reporting of its own.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.LeaveChannelRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.LeaveChannelRspObject;
import com.alibaba.wukong.Callback;

class LeaveChannelConvertCallback extends ResultConvertCallback<LeaveChannelRspModel, LeaveChannelRspObject> {

    LeaveChannelConvertCallback(Callback<LeaveChannelRspObject> callback) {
        super(callback);
    }

    @Override
    public LeaveChannelRspObject convertDo(LeaveChannelRspModel result) {
        return LeaveChannelRspObject.fromIdl(result);
    }
}

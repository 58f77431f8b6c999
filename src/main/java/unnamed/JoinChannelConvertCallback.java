/*
 * Converts a JoinChannelRspModel reply into a JoinChannelRspObject through that object's fromIdl
 * factory; failures are handled only by the inherited ResultConvertCallback behaviour.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.JoinChannelRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.JoinChannelRspObject;
import com.alibaba.wukong.Callback;

class JoinChannelConvertCallback extends ResultConvertCallback<JoinChannelRspModel, JoinChannelRspObject> {

    JoinChannelConvertCallback(Callback<JoinChannelRspObject> callback) {
        super(callback);
    }

    @Override
    public JoinChannelRspObject convertDo(JoinChannelRspModel result) {
        return JoinChannelRspObject.fromIdl(result);
    }
}

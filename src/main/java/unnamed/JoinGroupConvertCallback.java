/*
 * Passes a JoinGroupRspModel reply straight through to a callback typed for the same model, with
 * no error reporting.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.JoinGroupRspModel;
import com.alibaba.wukong.Callback;

class JoinGroupConvertCallback extends ResultConvertCallback<JoinGroupRspModel, JoinGroupRspModel> {
    JoinGroupConvertCallback(Callback<JoinGroupRspModel> callback) {
        super(callback);
    }

    @Override
    public JoinGroupRspModel convertDo(JoinGroupRspModel result) {
        return result;
    }
}

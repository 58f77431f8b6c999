/*
 * Passes a PMUnSubscribeRspModel reply through unchanged; unlike PMSubscribeConvertCallback, no
 * fields are copied into a separate result type.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.PMUnSubscribeRspModel;
import com.alibaba.wukong.Callback;

class PMUnSubscribeConvertCallback extends ResultConvertCallback<PMUnSubscribeRspModel, PMUnSubscribeRspModel> {

    PMUnSubscribeConvertCallback(Callback<PMUnSubscribeRspModel> callback) {
        super(callback);
    }

    @Override
    public PMUnSubscribeRspModel convertDo(PMUnSubscribeRspModel result) {
        return result;
    }
}

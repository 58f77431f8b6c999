/*
 * Builds a PMSubscribeResult from a PMSubscribeRspModel reply, copying role and period through
 * CategoryStatusMapper with a default of 0.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.PMSubscribeRspModel;
import com.alibaba.wukong.Callback;

class PMSubscribeConvertCallback extends ResultConvertCallback<PMSubscribeRspModel, PMSubscribeResult> {

    PMSubscribeConvertCallback(Callback<PMSubscribeResult> callback) {
        super(callback);
    }

    @Override
    public PMSubscribeResult convertDo(PMSubscribeRspModel model) {
        // A null reply yields null rather than a result with zeroed fields, so the callback must
        // check for null.
        if (model == null) {
            return null;
        }
        PMSubscribeResult result = new PMSubscribeResult();
        result.role = CategoryStatusMapper.valueOrDefault(model.role, 0);
        result.period = CategoryStatusMapper.valueOrDefault(model.period, 0);
        return result;
    }
}

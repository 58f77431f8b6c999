/*
 * Hands a PMUpdateLikesRspModel reply straight through to a callback typed for the same model and
 * reports no errors itself.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.PMUpdateLikesRspModel;
import com.alibaba.wukong.Callback;

class PMUpdateLikesConvertCallback extends ResultConvertCallback<PMUpdateLikesRspModel, PMUpdateLikesRspModel> {

    PMUpdateLikesConvertCallback(Callback<PMUpdateLikesRspModel> callback) {
        super(callback);
    }

    @Override
    public PMUpdateLikesRspModel convertDo(PMUpdateLikesRspModel result) {
        return result;
    }
}

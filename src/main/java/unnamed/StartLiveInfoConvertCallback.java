/*
 * Passes a GetStartLiveInfoRspModel reply through unchanged;
 * LiveRpcFacade.GetStartLiveInfoCallback extends it without adding any behaviour.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoRspModel;
import com.alibaba.wukong.Callback;

public class StartLiveInfoConvertCallback extends ResultConvertCallback<GetStartLiveInfoRspModel, GetStartLiveInfoRspModel> {

    public StartLiveInfoConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public GetStartLiveInfoRspModel convertDo(GetStartLiveInfoRspModel result) {
        return result;
    }
}

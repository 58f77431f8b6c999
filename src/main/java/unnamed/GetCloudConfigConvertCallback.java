/*
 * Passes a GetCloudConfigRspModel reply through as it is; the public constructor takes a raw
 * Callback, so the result type goes unchecked.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.GetCloudConfigRspModel;
import com.alibaba.wukong.Callback;

public class GetCloudConfigConvertCallback extends ResultConvertCallback<GetCloudConfigRspModel, GetCloudConfigRspModel> {

    public GetCloudConfigConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public GetCloudConfigRspModel convertDo(GetCloudConfigRspModel result) {
        return result;
    }
}

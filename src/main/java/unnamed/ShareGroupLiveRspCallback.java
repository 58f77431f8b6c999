/*
 * Passes a ShareGroupLiveRspModel reply through unchanged; LiveRpcFacade.ShareGroupLiveCallback
 * extends it only to offer a typed constructor.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveRspModel;
import com.alibaba.wukong.Callback;

public class ShareGroupLiveRspCallback extends ResultConvertCallback<ShareGroupLiveRspModel, ShareGroupLiveRspModel> {

    public ShareGroupLiveRspCallback(Callback callback) {
        super(callback);
    }

    @Override
    public ShareGroupLiveRspModel convertDo(ShareGroupLiveRspModel result) {
        return result;
    }
}

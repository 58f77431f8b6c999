/*
 * Hands a GetOnlineListRspModel reply through unchanged; unlike the public OnlineListCallback, its
 * package-private constructor requires a Callback typed for that model.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.GetOnlineListRspModel;
import com.alibaba.wukong.Callback;

class OnlineListConvertCallback extends ResultConvertCallback<GetOnlineListRspModel , GetOnlineListRspModel> {

    OnlineListConvertCallback(Callback<GetOnlineListRspModel> callback) {
        super(callback);
    }

    @Override
    public GetOnlineListRspModel convertDo(GetOnlineListRspModel result) {
        return result;
    }
}

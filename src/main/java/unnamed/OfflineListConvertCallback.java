/*
 * Forwards a GetOfflineListRspModel reply unchanged to a callback typed for that model and adds no
 * error reporting of its own.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.GetOfflineListRspModel;
import com.alibaba.wukong.Callback;

class OfflineListConvertCallback extends ResultConvertCallback<GetOfflineListRspModel , GetOfflineListRspModel> {

    OfflineListConvertCallback(Callback<GetOfflineListRspModel> callback) {
        super(callback);
    }

    @Override
    public GetOfflineListRspModel convertDo(GetOfflineListRspModel result) {
        return result;
    }
}

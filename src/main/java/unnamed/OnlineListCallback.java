/*
 * Passes a GetOnlineListRspModel reply through as it is; the public constructor accepts a raw
 * Callback, so the result type is unchecked.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.GetOnlineListRspModel;
import com.alibaba.wukong.Callback;

public class OnlineListCallback extends ResultConvertCallback<GetOnlineListRspModel,GetOnlineListRspModel> {

    public OnlineListCallback(Callback  callback){
        super(callback);
    }

    @Override
    public GetOnlineListRspModel convertDo(GetOnlineListRspModel result) {
        return result;
    }
}

/*
 * Passes a QueryOnlineUserRspModel reply through unchanged; the public constructor takes a raw
 * Callback, so the compiler does not check result types.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.QueryOnlineUserRspModel;
import com.alibaba.wukong.Callback;

public class OnlineUserCallback extends ResultConvertCallback<QueryOnlineUserRspModel, QueryOnlineUserRspModel> {

    public OnlineUserCallback(Callback  callback){
        super(callback);
    }

    @Override
    public QueryOnlineUserRspModel convertDo(QueryOnlineUserRspModel result) {
        return result;
    }
}

/*
 * Forwards a QueryOnlineUserRspModel reply as it is; it matches OnlineUserCallback except that its
 * package-private constructor requires a callback typed for that model.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.QueryOnlineUserRspModel;
import com.alibaba.wukong.Callback;

class OnlineUserConvertCallback extends ResultConvertCallback<QueryOnlineUserRspModel, QueryOnlineUserRspModel> {

    OnlineUserConvertCallback(Callback<QueryOnlineUserRspModel> callback) {
        super(callback);
    }

    @Override
    public QueryOnlineUserRspModel convertDo(QueryOnlineUserRspModel result) {
        return result;
    }
}

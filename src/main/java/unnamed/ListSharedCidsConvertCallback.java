/*
 * Passes a ListSharedCidsRspModel reply through unchanged, and when the call fails reports the
 * request URL and code with an empty reason; LiveRpcFacade.listSharedCids inlines the same logic.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsRspModel;
import com.alibaba.wukong.Callback;

class ListSharedCidsConvertCallback extends ResultConvertCallback<ListSharedCidsRspModel, ListSharedCidsRspModel> {

    ListSharedCidsConvertCallback(Callback<ListSharedCidsRspModel> callback) {
        super(callback);
    }

    @Override
    public ListSharedCidsRspModel convertDo(ListSharedCidsRspModel result) {
        return result;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }
}

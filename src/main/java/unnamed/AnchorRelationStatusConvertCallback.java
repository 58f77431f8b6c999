/*
 * Turns a GetAnchorRelationStatusRspModel reply into a GetAnchorRelationStatusRspObject through
 * that object's fromIdl factory. On failure it lets the base class handle the error first and then
 * reports it.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.open.GetAnchorRelationStatusRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.GetAnchorRelationStatusRspObject;
import com.alibaba.wukong.Callback;

class AnchorRelationStatusConvertCallback extends ResultConvertCallback<GetAnchorRelationStatusRspModel, GetAnchorRelationStatusRspObject> {

    AnchorRelationStatusConvertCallback(Callback<GetAnchorRelationStatusRspObject> callback) {
        super(callback);
    }

    @Override
    public GetAnchorRelationStatusRspObject convertDo(GetAnchorRelationStatusRspModel result) {
        return GetAnchorRelationStatusRspObject.fromIdl(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // Unlike most report calls in this package, this one sends the server's reason text along
        // with the URL and code.
        UrlReporter.report(getUrl(), code, reason);
    }
}

/*
 * Builds a ListAnchorRspObject from a ListAnchorRspModel reply, converting the anchors with
 * AnchorObject.fromIdl and the isEnd flag to a boolean. Failures are reported without their reason
 * text.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ListAnchorRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.AnchorObject;
import com.alibaba.android.dingtalk.live.rpc.model.ListAnchorRspObject;
import com.alibaba.wukong.Callback;

class ListAnchorConvertCallback extends ResultConvertCallback<ListAnchorRspModel, ListAnchorRspObject> {

    ListAnchorConvertCallback(Callback<ListAnchorRspObject> callback) {
        super(callback);
    }

    @Override
    public ListAnchorRspObject convertDo(ListAnchorRspModel result) {
        // A null reply yields null rather than an object with an empty anchor list.
        if (result == null) {
            return null;
        }

        ListAnchorRspObject l = new ListAnchorRspObject();
        l.anchors = AnchorObject.fromIdl(result.anchors);
        // Only an isEnd value of exactly 1 marks the last page: 1 gives true, while 0 or 2 give
        // false.
        l.isEnd = ValueUtils.toInt(result.isEnd) == 1;
        return l;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }
}

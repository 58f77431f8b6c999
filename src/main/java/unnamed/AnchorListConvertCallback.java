/*
 * Converts a raw list reply into a list of AnchorObject through AnchorObject.fromIdl, and on
 * failure reports the request URL and error code.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.rpc.model.AnchorObject;
import com.alibaba.wukong.Callback;

import java.util.List;

class AnchorListConvertCallback extends ResultConvertCallback<List, List<AnchorObject>> {

    AnchorListConvertCallback(Callback<List<AnchorObject>> callback) {
        super(callback);
    }

    @Override
    public List<AnchorObject> convertDo(List result) {
        return AnchorObject.fromIdl(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // The reason is not sent with the report; an empty string goes in the reason slot.
        UrlReporter.report(getUrl(), code, "");
    }
}

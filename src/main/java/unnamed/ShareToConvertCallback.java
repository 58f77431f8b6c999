/*
 * Forwards a ShareToRspModel reply as it is. On failure it runs the base class handling, then
 * reports the URL and code and leaves the reason out.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ShareToRspModel;
import com.alibaba.wukong.Callback;

class ShareToConvertCallback extends ResultConvertCallback<ShareToRspModel, ShareToRspModel> {

    ShareToConvertCallback(Callback<ShareToRspModel> callback) {
        super(callback);
    }

    @Override
    public ShareToRspModel convertDo(ShareToRspModel result) {
        return result;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }
}

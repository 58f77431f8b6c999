/*
 * Passes a ShareLiveRecordRspModel reply through unchanged, and when the call fails reports the
 * request URL and code with an empty reason after the base error handling.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ShareLiveRecordRspModel;
import com.alibaba.wukong.Callback;

class ShareLiveRecordConvertCallback extends ResultConvertCallback<ShareLiveRecordRspModel, ShareLiveRecordRspModel> {

    ShareLiveRecordConvertCallback(Callback<ShareLiveRecordRspModel> callback) {
        super(callback);
    }

    @Override
    public ShareLiveRecordRspModel convertDo(ShareLiveRecordRspModel result) {
        return result;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }
}

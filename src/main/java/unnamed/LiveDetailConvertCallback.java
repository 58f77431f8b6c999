/*
 * Converts a LiveDetailModel reply into a LiveDetailObject through InteractionSettingConverter. On
 * failure it logs the code and reason, then reports the URL and code with an empty reason.
 */
package unnamed;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveDetailModel;
import com.alibaba.wukong.Callback;

class LiveDetailConvertCallback extends ResultConvertCallback<LiveDetailModel, LiveDetailObject> {

    LiveDetailConvertCallback(Callback<LiveDetailObject> callback) {
        super(callback);
    }

    @Override
    public LiveDetailObject convertDo(LiveDetailModel result) {
        return InteractionSettingConverter.convert(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // The log keeps the full reason even though the report below leaves it out.
        LiveLogger.info("getLiveDetail-onException: code=", code, ";reason=", reason);
        UrlReporter.report(getUrl(), code, "");
    }


}

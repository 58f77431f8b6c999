/*
 * Maps a LiveInfoModel reply to a LiveInfoObject through InteractionSettingConverter and reports
 * failed calls, behaving exactly like LiveInfoReportCallback.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.wukong.Callback;

class LiveInfoSecondReportCallback extends ResultConvertCallback<LiveInfoModel, LiveInfoObject> {

    LiveInfoSecondReportCallback(Callback<LiveInfoObject> callback) {
        super(callback);
    }

    @Override
    public LiveInfoObject convertDo(LiveInfoModel result) {
        return InteractionSettingConverter.convert(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // Only the URL and code are reported; the reason slot stays empty.
        UrlReporter.report(getUrl(), code, "");
    }
}

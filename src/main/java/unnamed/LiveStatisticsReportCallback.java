/*
 * Maps a LiveStatistics reply to a LiveStatisticsObject with InteractionSettingConverter, and when
 * the call fails runs the base error handling before reporting the request URL and code.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveStatistics;
import com.alibaba.wukong.Callback;

class LiveStatisticsReportCallback extends ResultConvertCallback<LiveStatistics, LiveStatisticsObject> {

    LiveStatisticsReportCallback(Callback<LiveStatisticsObject> callback) {
        super(callback);
    }

    @Override
    public LiveStatisticsObject convertDo(LiveStatistics result) {
        return InteractionSettingConverter.convert(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // The reason is left out of the report and an empty string is sent in its slot.
        UrlReporter.report(getUrl(), code, "");
    }
}

/*
 * Converts a LiveStatistics reply into a LiveStatisticsObject through InteractionSettingConverter.
 * There is no onException override, so failures are not reported through UrlReporter.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveStatistics;
import com.alibaba.wukong.Callback;

class LiveStatisticsConvertCallback extends ResultConvertCallback<LiveStatistics, LiveStatisticsObject> {

    LiveStatisticsConvertCallback(Callback<LiveStatisticsObject> callback) {
        super(callback);
    }

    @Override
    public LiveStatisticsObject convertDo(LiveStatistics result) {
        return InteractionSettingConverter.convert(result);
    }
}

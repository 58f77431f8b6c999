/*
 * Converts a LiveInfoModel reply into a LiveInfoObject through InteractionSettingConverter. There
 * is no onException override, so failures are not sent to UrlReporter.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.wukong.Callback;

class LiveInfoConvertCallback extends ResultConvertCallback<LiveInfoModel, LiveInfoObject> {

    LiveInfoConvertCallback(Callback<LiveInfoObject> callback) {
        super(callback);
    }

    @Override
    public LiveInfoObject convertDo(LiveInfoModel result) {
        return InteractionSettingConverter.convert(result);
    }
}

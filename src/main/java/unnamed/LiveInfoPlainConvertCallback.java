/*
 * Converts a LiveInfoModel reply into a LiveInfoObject with InteractionSettingConverter, just as
 * LiveInfoConvertCallback does, and adds no error reporting beyond the base class.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.wukong.Callback;

class LiveInfoPlainConvertCallback extends ResultConvertCallback<LiveInfoModel, LiveInfoObject> {

    LiveInfoPlainConvertCallback(Callback<LiveInfoObject> callback) {
        super(callback);
    }

    @Override
    public LiveInfoObject convertDo(LiveInfoModel result) {
        return InteractionSettingConverter.convert(result);
    }
}

/*
 * Converts a LiveDynamicMsgModel reply into a LiveDynamicMsgObject with
 * InteractionSettingConverter. On failure it first runs the base error handling, then reports the
 * request URL and code.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveDynamicMsgObject;
import com.alibaba.android.dingtalk.live.idl.models.LiveDynamicMsgModel;
import com.alibaba.wukong.Callback;

class LiveDynamicMsgConvertCallback extends ResultConvertCallback<LiveDynamicMsgModel, LiveDynamicMsgObject> {

    LiveDynamicMsgConvertCallback(Callback<LiveDynamicMsgObject> callback) {
        super(callback);
    }

    @Override
    public LiveDynamicMsgObject convertDo(LiveDynamicMsgModel result) {
        return InteractionSettingConverter.convert(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // The report carries only the URL and code; the reason slot gets an empty string.
        UrlReporter.report(getUrl(), code, "");
    }
}

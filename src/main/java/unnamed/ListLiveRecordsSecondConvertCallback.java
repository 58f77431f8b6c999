/*
 * Maps a ListLiveRecordsRspModel reply to a ListLiveRecordsRspObject with
 * InteractionSettingConverter. On failure it lets the base class handle the error and then reports
 * the request URL and code.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ListLiveRecordsRspModel;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.wukong.Callback;

class ListLiveRecordsSecondConvertCallback extends ResultConvertCallback<ListLiveRecordsRspModel, ListLiveRecordsRspObject> {

    ListLiveRecordsSecondConvertCallback(Callback<ListLiveRecordsRspObject> callback) {
        super(callback);
    }

    @Override
    public ListLiveRecordsRspObject convertDo(ListLiveRecordsRspModel result) {
        return InteractionSettingConverter.convert(result);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        // The reason is left out of the report and an empty string is sent in its slot.
        UrlReporter.report(getUrl(), code, "");
    }
}

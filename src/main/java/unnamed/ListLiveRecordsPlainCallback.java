/*
 * Converts a ListLiveRecordsRspModel reply into a ListLiveRecordsRspObject through
 * InteractionSettingConverter. Unlike ListLiveRecordsConvertCallback it has no onException
 * override, so failures are not reported through UrlReporter.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.ListLiveRecordsRspModel;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.wukong.Callback;

class ListLiveRecordsPlainCallback extends ResultConvertCallback<ListLiveRecordsRspModel, ListLiveRecordsRspObject> {

    ListLiveRecordsPlainCallback(Callback<ListLiveRecordsRspObject> callback) {
        super(callback);
    }

    @Override
    public ListLiveRecordsRspObject convertDo(ListLiveRecordsRspModel result) {
        return InteractionSettingConverter.convert(result);
    }
}

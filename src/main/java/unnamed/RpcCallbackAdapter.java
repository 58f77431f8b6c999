package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestRspModel;
import com.alibaba.wukong.Callback;

/** The suggestion answer of {@link SearchLiveRecordsSuggestConvertCallback} under another name. */
public class RpcCallbackAdapter extends SearchLiveRecordsSuggestConvertCallback {
    public RpcCallbackAdapter(Callback<SearchLiveRecordsSuggestRspModel> callback) {
        super(callback);
    }
}

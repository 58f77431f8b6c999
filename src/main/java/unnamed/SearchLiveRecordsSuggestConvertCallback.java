/*
 * Passes a SearchLiveRecordsSuggestRspModel reply through unchanged; its public constructor takes
 * a raw Callback, so callers outside the package can use it without type checks.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestRspModel;
import com.alibaba.wukong.Callback;

public class SearchLiveRecordsSuggestConvertCallback extends ResultConvertCallback<SearchLiveRecordsSuggestRspModel, SearchLiveRecordsSuggestRspModel> {

    public SearchLiveRecordsSuggestConvertCallback(Callback callback) {
        super(callback);
    }

    @Override
    public SearchLiveRecordsSuggestRspModel convertDo(SearchLiveRecordsSuggestRspModel result) {
        return result;
    }
}

package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

/** A contact search step answered once (one object, or an error). */
abstract class SingleResultCallback extends SearchStepCallback implements ApiEventListener {

    SingleResultCallback(BaseSearchContract.Presenter owner, String keyWord, String searchType, int taskCode,
            SearchQueryLogModel queryLog) {
        super(owner, keyWord, searchType, taskCode, queryLog);
    }

    /** The request failed before it left the device. */
    public void onLocalException(String code, String reason) {
    }
}

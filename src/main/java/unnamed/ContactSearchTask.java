/*
 * An abstract contact search step that is both a search step callback, built from presenter,
 * keyword, search type, task code and query log, and a search task listener.
 */
package unnamed;

import com.alibaba.android.dingtalk.search.base.SearchTaskListener;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

/** A contact search step's task listener. */
abstract class ContactSearchTask extends SearchStepCallback implements SearchTaskListener {

    ContactSearchTask(BaseSearchContract.Presenter owner, String keyWord, String searchType, int taskCode,
            SearchQueryLogModel queryLog) {
        super(owner, keyWord, searchType, taskCode, queryLog);
    }
}

/*
 * Receives recommended-contact results, marks the end of the recommend timing and commits the
 * query log. It then hands the rows to a RecommendRunnable on a thread obtained under the
 * presenter's simple class name. The runnable does the merging and step changes, so this callback
 * touches no paging state itself.
 */
package unnamed;

import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;

import java.util.List;
import java.util.Map;

final class RecommendCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    RecommendCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65102, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        SearchBaselineUtils.markEnd("qt_rec_contact");
        commitQueryLog(data, false);
        // Nothing is scheduled when the view is inactive or the keyword is no longer valid.
        if (this.presenter.view.isActive() && isSearchKeyValid()) {
            ActivityUtils.obtainThread(SearchContactPresenter.class.getSimpleName()).start(new RecommendRunnable(this, type, data));
        }
    }

    @Override
    public void canLoadMore(boolean b) {
    }

    @Override
    public void onAllDataCome(Map<String, List<Map<String, String>>> allSearchResult) {
    }
}

/*
 * Processes one page of local contact matches in the presenter's contact search chain and chooses
 * the next step. It marks the end of the local contact timing and logs the query. It pages through
 * this source by raising pageStart while pages come back full, and stores step 9 once a page is
 * short. Results go to processLocalContacts, after which loadedCount against pageLimit decides
 * between finishLoading and onLoadByPage.
 */
package unnamed;

import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;

import java.util.List;
import java.util.Map;

final class LocalContactCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    LocalContactCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65105, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        // The timing mark and the query log run before the view check, so they are recorded even
        // when the result is then ignored.
        SearchBaselineUtils.markEnd("qt_local_contact");
        commitQueryLog(data, false);
        if (!this.presenter.view.isActive()) {
            return;
        }
        if ("local_contact".equals(type) && isSearchKeyValid()) {
            // A null or short page ends this source: the step advances and paging resets before
            // pageStart goes back to 0. A full page adds pageSize to the offset, e.g. 20 to 40 with
            // pageSize 20, and this step runs again.
            if (data == null || data.size() < this.presenter.pageSize) {
                this.presenter.searchStep = 9;
                // Here paging is reset before pageStart is set to 0, the reverse of the order used
                // in the alias, common contact and friend callbacks.
                this.presenter.resetPageIfNeeded();
                this.presenter.pageStart = 0;
            } else {
                SearchContactPresenter searchContactPresenter = this.presenter;
                searchContactPresenter.pageStart += this.presenter.pageSize;
            }
            this.presenter.processLocalContacts(getKeyWord(), getQueryLog(), data);
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(this.presenter.pageStart);
            objArr[1] = Integer.valueOf(this.presenter.loadedCount);
            objArr[2] = Integer.valueOf(this.presenter.searchStep);
            LogUtils2.log("search", "[Contact]searchLocalContacts %d %d %d", objArr);
            // Example: pageLimit 30 with loadedCount 31 clears the counter and stops, while 30
            // loads on.
            if (this.presenter.loadedCount > this.presenter.pageLimit) {
                this.presenter.loadedCount = 0;
                this.presenter.finishLoading();
                return;
            }
            this.presenter.onLoadByPage();
        }
    }

    @Override
    public void canLoadMore(boolean b) {
    }

    @Override
    public void onAllDataCome(Map<String, List<Map<String, String>>> allSearchResult) {
    }
}

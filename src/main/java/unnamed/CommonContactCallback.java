/*
 * Handles one page of common-contact results during the presenter's step-by-step contact search. A
 * null or short page stores step 2 and resets paging, while a full page advances pageStart by
 * pageSize so this source is fetched again. The rows go to processUserProfileMaps tagged as common
 * contacts. It then either stops when loadedCount passes pageLimit or hands control back through
 * onLoadByPage.
 */
package unnamed;

import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.List;
import java.util.Map;

final class CommonContactCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    CommonContactCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65108, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        commitQueryLog(data, false);
        if (!this.presenter.view.isActive()) {
            return;
        }
        // Rows of another type, or rows for a keyword that is no longer valid, are dropped without
        // continuing the chain.
        if ("common_contact".equals(type) && isSearchKeyValid()) {
            if (data == null || data.size() < this.presenter.pageSize) {
                this.presenter.searchStep = 2;
                this.presenter.pageStart = 0;
                this.presenter.resetPageIfNeeded();
            } else {
                SearchContactPresenter searchContactPresenter = this.presenter;
                searchContactPresenter.pageStart += this.presenter.pageSize;
            }
            this.presenter.processUserProfileMaps(getKeyWord(), getQueryLog(), data, ContactSource.CommonContact);
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(this.presenter.pageStart);
            objArr[1] = Integer.valueOf(this.presenter.loadedCount);
            objArr[2] = Integer.valueOf(this.presenter.searchStep);
            LogUtils2.log("search", "[Contact]searchCommonContacts %d %d %d", objArr);
            // With pageLimit 50, a count of 51 clears loadedCount and ends loading, while 50 still
            // continues.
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

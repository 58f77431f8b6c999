/*
 * Handles one page of alias search results in SearchContactPresenter's step-by-step contact search
 * and decides whether to fetch another alias page, move on or stop. It writes pageStart,
 * searchStep and loadedCount directly on the presenter, so each page's outcome steers what
 * onLoadByPage loads next.
 */
package unnamed;

import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.List;
import java.util.Map;

final class AliasSearchCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    AliasSearchCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65107, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        // Committed before the view check, so results are logged even when the screen is inactive.
        commitQueryLog(data, false);
        if (!this.presenter.view.isActive()) {
            return;
        }
        if ("wukong_user".equals(type)) {
            if (isSearchKeyValid()) {
                // A null or short page, e.g. 7 rows with pageSize 20, stores step 1; a full page
                // of 20 moves pageStart from 0 to 20 so the next call fetches alias rows again.
                if (data == null || data.size() < this.presenter.pageSize) {
                    this.presenter.searchStep = 1;
                    this.presenter.pageStart = 0;
                    this.presenter.resetPageIfNeeded();
                } else {
                    SearchContactPresenter searchContactPresenter = this.presenter;
                    searchContactPresenter.pageStart += this.presenter.pageSize;
                }
                this.presenter.processAliasResult(data, getKeyWord(), getQueryLog());
                Object[] objArr = new Object[3];
                objArr[0] = Integer.valueOf(this.presenter.pageStart);
                objArr[1] = Integer.valueOf(this.presenter.loadedCount);
                objArr[2] = Integer.valueOf(this.presenter.searchStep);
                LogUtils2.log("search", "[Contact]searchAlias %d %d %d", objArr);
                // Once more than pageLimit results are loaded, the counter is cleared and loading
                // finishes instead of continuing the chain.
                if (this.presenter.loadedCount > this.presenter.pageLimit) {
                    this.presenter.loadedCount = 0;
                    this.presenter.finishLoading();
                    return;
                }
                this.presenter.onLoadByPage();
                return;
            }
            return;
        }
        // Other result types are only logged and do not continue the chain.
        LogUtils2.log("search", "[Contact]searchAlias not wukong", new Object[0]);
    }

    @Override
    public void canLoadMore(boolean b) {
    }

    @Override
    public void onAllDataCome(Map<String, List<Map<String, String>>> allSearchResult) {
    }
}

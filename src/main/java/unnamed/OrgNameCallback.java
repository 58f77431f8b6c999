/*
 * Handles one page of friends matched by organization name in the presenter's contact search
 * chain. Full pages advance pageStart by pageSize so the same source is fetched again; a null or
 * short page stores step 3, resets paging and zeroes pageStart. Rows go to processUserProfileMaps
 * tagged OrgNameSearch. loadedCount against pageLimit then decides between finishLoading and
 * onLoadByPage.
 */
package unnamed;

import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.List;
import java.util.Map;

final class OrgNameCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    OrgNameCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65104, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        // Committed before the view check, so the query is logged even for an inactive screen.
        commitQueryLog(data, false);
        if (!this.presenter.view.isActive()) {
            return;
        }
        // Only results of the friend_org_name type with a still-valid keyword are used; any other
        // call returns without continuing the chain.
        if ("friend_org_name".equals(type) && isSearchKeyValid()) {
            if (data == null || data.size() < this.presenter.pageSize) {
                this.presenter.searchStep = 3;
                this.presenter.resetPageIfNeeded();
                this.presenter.pageStart = 0;
            } else {
                SearchContactPresenter searchContactPresenter = this.presenter;
                searchContactPresenter.pageStart += this.presenter.pageSize;
            }
            this.presenter.processUserProfileMaps(getKeyWord(), getQueryLog(), data, ContactSource.OrgNameSearch);
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(this.presenter.pageStart);
            objArr[1] = Integer.valueOf(this.presenter.loadedCount);
            objArr[2] = Integer.valueOf(this.presenter.searchStep);
            LogUtils2.log("search", "[Contact]searchFriendsByOrgName %d %d %d", objArr);
            // Example: pageLimit 30 and loadedCount 31 clears the counter and stops, while 30
            // still loads the next page.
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

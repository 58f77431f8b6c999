/*
 * Handles local friend search results for the presenter's contact search chain. An empty or null
 * result switches to a remote friend search instead of paging. Otherwise the rows are processed as
 * friends, and paging either repeats this step or advances to step 12, the same step
 * RemoteFriendCallback stores. loadedCount against pageLimit then decides between finishing and
 * calling onLoadByPage.
 */
package unnamed;

import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.List;
import java.util.Map;

final class FriendCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    FriendCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65103, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        // Logged before the active check, so a result is recorded even if the view has gone.
        commitQueryLog(data, false);
        if (!this.presenter.view.isActive()) {
            return;
        }
        if ("friend".equals(type) && isSearchKeyValid()) {
            // No local friends at all hands the keyword to searchRemoteFriends and returns, so no
            // paging state is changed here.
            if (data == null || data.isEmpty()) {
                LogUtils2.log("search", "[Contact] init remote friend search", new Object[0]);
                this.presenter.searchRemoteFriends();
                return;
            }
            // Here data has at least one row, so only a count below pageSize, e.g. 5 of 20, ends
            // local friend paging.
            if (data == null || data.size() < this.presenter.pageSize) {
                this.presenter.searchStep = 12;
                this.presenter.pageStart = 0;
                this.presenter.resetPageIfNeeded();
            } else {
                SearchContactPresenter searchContactPresenter = this.presenter;
                searchContactPresenter.pageStart += this.presenter.pageSize;
            }
            this.presenter.processUserProfileMaps(getKeyWord(), getQueryLog(), data, ContactSource.Friend);
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(this.presenter.pageStart);
            objArr[1] = Integer.valueOf(this.presenter.loadedCount);
            objArr[2] = Integer.valueOf(this.presenter.searchStep);
            LogUtils2.log("search", "[Contact]searchFriends %d %d %d", objArr);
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

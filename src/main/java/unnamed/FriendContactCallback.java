/*
 * Handles one page of friend search results. It commits the query log, ignores answers that no
 * longer apply, moves the presenter's paging state on, shows the rows, and then either ends
 * loading or asks for the next page.
 */
package unnamed;

import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;

import java.util.List;
import java.util.Map;

/**
 * The more-friends step's answer: friends shown; a short page moves on to the local contacts
 * (step 3) from offset 0, a full one keeps the step.
 */
final class FriendContactCallback extends ContactSearchTask {
    final SearchContactPresenter presenter;

    FriendContactCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key,
                          String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65103, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onNewDataCome(String type, List<Map<String, String>> data) {
        commitQueryLog(data, false);
        // Nothing is shown when the view is inactive, the type is not friend or the key is no
        // longer valid; the log above is committed in every case.
        if (!presenter.view.isActive() || !"friend".equals(type) || !isSearchKeyValid()) {
            return;
        }
        // With pageSize 20, a null page or one of 12 rows switches to step 3 at offset 0, while a
        // full page of 20 moves pageStart from 0 to 20.
        if (data == null || data.size() < presenter.pageSize) {
            presenter.searchStep = 3;
            presenter.pageStart = 0;
            presenter.resetPageIfNeeded();
        } else {
            presenter.pageStart += presenter.pageSize;
        }
        presenter.processUserProfileMaps(getKeyWord(), getQueryLog(), data, ContactSource.Friend);
        // Once loadedCount passes pageLimit, the count is reset and loading ends instead of
        // fetching the next page.
        if (presenter.loadedCount > presenter.pageLimit) {
            presenter.loadedCount = 0;
            presenter.finishLoading();
            return;
        }
        presenter.onLoadByPage();
    }

    @Override
    public void canLoadMore(boolean canLoadMore) {
    }

    @Override
    public void onAllDataCome(Map<String, List<Map<String, String>>> allSearchResult) {
    }
}

/*
 * Handles the one-shot remote friend search result for the presenter's contact search chain.
 * Whatever arrives, including a null result, is processed as friend items, and the chain moves to
 * step 12 with paging reset, so this source never repeats. loadedCount against pageLimit then
 * decides between finishLoading and onLoadByPage. Failures are reported in one of two formats and
 * still advance to step 12.
 */
package unnamed;

import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RemoteFriendCallback extends SingleResultCallback {
    final SearchContactPresenter presenter;

    RemoteFriendCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 60102, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onDataReceived(Object data) {
        RemoteFriendResult result = (RemoteFriendResult) data;
        SearchBaselineUtils.markEnd("qt_remote_friend");
        List dataList = null;
        if (result != null) {
            dataList = result.items;
        }
        // The query log gets the item list, or null when the result itself is null, before the
        // view check.
        commitQueryLog(dataList, null, true);
        if (this.presenter.view.isActive() && isSearchKeyValid()) {
            List list;
            SearchContactPresenter searchContactPresenter = this.presenter;
            String keyWord = getKeyWord();
            SearchQueryLogModel queryLog = getQueryLog();
            // A null result passes a null list to processContactItems.
            if (result != null) {
                list = result.items;
            } else {
                list = null;
            }
            searchContactPresenter.processContactItems(keyWord, queryLog, list, ContactSource.Friend);
            // There is no page size check here: one response ends the remote friend step whatever
            // its length, and pageStart is zeroed after the reset.
            this.presenter.searchStep = 12;
            this.presenter.resetPageIfNeeded();
            this.presenter.pageStart = 0;
            Object[] objArr = new Object[3];
            objArr[0] = Integer.valueOf(this.presenter.pageStart);
            objArr[1] = Integer.valueOf(this.presenter.loadedCount);
            objArr[2] = Integer.valueOf(this.presenter.searchStep);
            LogUtils2.log("search", "[Contact]searchRemoteFriend %d %d %d", objArr);
            if (this.presenter.loadedCount > this.presenter.pageLimit) {
                this.presenter.loadedCount = 0;
                this.presenter.finishLoading();
                return;
            }
            this.presenter.onLoadByPage();
        }
    }

    @Override
    public void onException(String code, String reason) {
        SearchBaselineUtils.markEnd("qt_remote_friend");
        // With error query logging enabled, the failure goes into the query log and is reported
        // together with it; otherwise a map of code, message and type is reported on its own.
        if (SearchParams.isErrorQueryLogEnabled()) {
            String searchType = SearchLogConsts.SearchTypeCode.FRIEND.getValue();
            // For reason "timeout" the message reads "searchRemoteFriend: timeout".
            String errorMsg = String.format("searchRemoteFriend: %s", new Object[]{reason});
            commitErrorQueryLog(true, code, errorMsg);
            SearchErrorReporter.report(getQueryLog(), searchType, code, errorMsg);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("message", String.format("searchRemoteFriend: %s", new Object[]{reason}));
            params.put("type", SearchLogConsts.SearchTypeCode.FRIEND.getValue());
            SearchErrorReporter.report(params);
        }
        Object[] objArr = new Object[2];
        objArr[0] = code;
        objArr[1] = reason;
        LogUtils2.log("search", "[Contact]remote friend search exception %s %s", objArr);
        // The chain still moves on to step 12 so the search does not stall, but this path checks
        // neither the loadedCount limit nor the keyword.
        if (this.presenter.view.isActive()) {
            this.presenter.searchStep = 12;
            this.presenter.resetPageIfNeeded();
            this.presenter.onLoadByPage();
        }
    }

    @Override
    public void onProgress(Object object, int progress) {
    }
}

package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;

/**
 * The org contact step's answer (one organisation's people): shown after the tips it carries;
 * a page with more behind keeps the step (offset and cursor move on), the last one moves on to the
 * local employee cache (step 14) from offset 0. An error moves on the same way.
 */
class OrgContactCallback extends SingleResultCallback {
    final SearchContactPresenter presenter;

    OrgContactCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid,
                       SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 60103, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onDataReceived(Object data) {
        OrgNodeItemWrapperObject wrapper = (OrgNodeItemWrapperObject) data;
        commitQueryLog(wrapper == null ? null : wrapper.orgNodeItemObjectList, wrapper == null ? null : wrapper.logMap, true);
        if (!presenter.view.isActive() || !isSearchKeyValid()) {
            return;
        }
        presenter.handleSearchTips(wrapper);
        SearchContactPresenter.appendLowCredibilityContacts(wrapper);
        presenter.processOrgContacts(getKeyWord(), getQueryLog(), wrapper);
        if (wrapper != null && wrapper.hasMore) {
            presenter.pageStart += presenter.pageSize;
            presenter.cursor = wrapper.nextCursor;
        } else {
            presenter.searchStep = 14;
            presenter.pageStart = 0;
            presenter.resetPageIfNeeded();
        }
        next();
    }

    @Override
    public void onException(String code, String reason) {
        commitErrorQueryLog(true, code, reason);
        LogUtils2.log("search", "[Contact]org contact search exception %s %s", new Object[]{code, reason});
        if (presenter.view.isActive()) {
            presenter.searchStep = 14;
            presenter.pageStart = 0;
            presenter.resetPageIfNeeded();
            presenter.onLoadByPage();
        }
    }

    private void next() {
        if (presenter.loadedCount > presenter.pageLimit) {
            presenter.loadedCount = 0;
            presenter.finishLoading();
            return;
        }
        presenter.onLoadByPage();
    }
}

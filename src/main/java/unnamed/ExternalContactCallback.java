/*
 * Handles one external-contact search request. A result or a failure is always written to the
 * query log. Contacts go to the outer presenter only while its view is active and the keyword
 * check passes.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;

/** The external contacts found once per keyword, shown ahead of the page's org results. */
final class ExternalContactCallback extends SingleResultCallback {
    /**
     * The outer SearchContactPresenter, which is different from the contract presenter passed to
     * super.
     */
    final SearchContactPresenter presenter;

    ExternalContactCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key,
                            String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 60104, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onDataReceived(Object data) {
        // Data of any other type throws ClassCastException. A null result is still logged, with a
        // null list and a null map.
        OrgNodeItemWrapperObject wrapper = (OrgNodeItemWrapperObject) data;
        commitQueryLog(wrapper == null ? null : wrapper.orgNodeItemObjectList, wrapper == null ? null : wrapper.logMap, true);
        // When either check fails, the result is logged but not shown.
        if (presenter.view.isActive() && isSearchKeyValid()) {
            presenter.processExternalContacts(getKeyWord(), getQueryLog(), wrapper);
        }
    }

    @Override
    public void onException(String code, String reason) {
        commitErrorQueryLog(true, code, reason);
    }
}

/*
 * Wraps the organisation contact callback so that both outcomes of the multi-organisation contact
 * query first call SearchBaselineUtils.end with the "qt_multi_org_contacts" key. Each outcome then
 * goes on unchanged to OrgContactCallback's own handling.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.utils.log.SearchBaselineUtils;

/** The org contact step's answer over all the user's organisations: as one organisation's, timed apart. */
final class MultiOrgCallback extends OrgContactCallback {

    MultiOrgCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid,
                     SearchQueryLogModel queryLog) {
        super(outer, presenter, key, trackUid, queryLog);
    }

    @Override
    public void onDataReceived(Object data) {
        // The end call comes before super, so the parent's handling of the data falls after the
        // mark.
        SearchBaselineUtils.end("qt_multi_org_contacts");
        super.onDataReceived(data);
    }

    @Override
    public void onException(String code, String reason) {
        // Failures end the same key, so the mark is closed however the query finishes.
        SearchBaselineUtils.end("qt_multi_org_contacts");
        super.onException(code, reason);
    }
}

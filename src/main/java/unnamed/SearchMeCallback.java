/*
 * Handles a single UserIntimacyPushObject result for the contact search. A hit gets an explain
 * line built from the keyword and is added to the static recommendObjects list that
 * RecommendRunnable later reads. Success and failure both store step 7 and call onLoadByPage, so
 * the chain goes on whether or not a result came back.
 */
package unnamed;

import com.alibaba.android.dingtalk.search.base.idl.object.SearchExtra2OrgModel;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.doraemon.Doraemon;

import java.util.Collections;
import java.util.List;

final class SearchMeCallback extends SingleResultCallback {
    final SearchContactPresenter presenter;

    SearchMeCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String keyWord, String searchType, SearchQueryLogModel searchQueryLogModel) {
        super(presenter, keyWord, searchType, 65101, searchQueryLogModel);
        this.presenter = outer;
    }

    @Override
    public void onDataReceived(Object data) {
        UserIntimacyPushObject object = (UserIntimacyPushObject) data;
        // The query log gets a one-element list for a hit and null for no result.
        List list = null;
        if (object != null) {
            list = Collections.singletonList(object);
        }
        commitQueryLog(list, false);
        if (this.presenter.view.isActive() && isSearchKeyValid()) {
            // Only a non-null result, and only when a context exists, gets the explain text and is
            // added to recommendObjects.
            if (!(Doraemon.getContext() == null || object == null)) {
                object.searchExtra2OrgModel = new SearchExtra2OrgModel();
                // The string resource is used as a format with the keyword as its one argument,
                // and the text then goes through TextTruncator.truncate with the keyword and 40.
                object.searchExtra2OrgModel.explain = String.format(Doraemon.getContext().getString(SearchR.string.dt_me_chat_explain), new Object[]{getKeyWord()});
                object.searchExtra2OrgModel.explain = TextTruncator.truncate(object.searchExtra2OrgModel.explain, getKeyWord(), 40);
                object.searchCallbackMode = "recal";
                SearchContactPresenter.recommendObjects.add(object);
            }
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(object == null ? 0 : 1);
            LogUtils2.log("search", "[Contact]searchMe:%s", objArr);
            this.presenter.searchStep = 7;
            this.presenter.onLoadByPage();
        }
    }

    @Override
    public void onException(String code, String reason) {
        LogUtils2.log("search", "[Contact]searchMe.onException:%s,%s", new Object[]{code, reason});
        // There is no view check here; the chain continues first and the error query log is
        // committed afterwards.
        this.presenter.searchStep = 7;
        this.presenter.onLoadByPage();
        commitErrorQueryLog(false, code, reason);
    }

    @Override
    public void onProgress(Object object, int progress) {
    }
}

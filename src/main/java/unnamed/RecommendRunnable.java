package unnamed;

import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.List;

/**
 * Runs the recommend merge away from the callback, then decides the next search step. It reads and
 * writes presenter state directly.
 */
final class RecommendRunnable implements Runnable {
    final RecommendCallback callback;
    final List list;
    final String type;

    RecommendRunnable(RecommendCallback outer, String str, List list) {
        this.callback = outer;
        this.type = str;
        this.list = list;
    }

    @Override
    public void run() {
        // Any other type skips the merge, but the rest still runs.
        if ("wukong_user".equals(this.type)) {
            SearchContactPresenter.access$34800(this.callback.presenter, this.list);
        } else if ("task_recommend_contact".equals(this.type)) {
            SearchContactPresenter.access$34900(this.callback.presenter, this.list);
        }
        // Everything below runs only while recommendState is 2.
        if (this.callback.presenter.recommendState == 2) {
            int listsize = 0;
            if (SearchParams.isRecommendIntimacyEnabled() && !SearchContactPresenter.access$36200().isEmpty()) {
                // if the first entry is the current user, move its next occurrence to the front
                if (this.callback.presenter.currentUid > 0 && SearchContactPresenter.access$36200().size() > 0) {
                    UserIntimacyPushObject first = (UserIntimacyPushObject) SearchContactPresenter.access$36200().get(0);
                    if (first.uid == this.callback.presenter.currentUid) {
                        int intimacyFirstIndex = -1;
                        for (int i = 0; i < SearchContactPresenter.access$36200().size(); i++) {
                            UserIntimacyPushObject next = (UserIntimacyPushObject) SearchContactPresenter.access$36200().get(i);
                            if (!(next == null || next == first || next.uid != this.callback.presenter.currentUid)) {
                                intimacyFirstIndex = i;
                                break;
                            }
                        }
                        // set(0, remove(i)) overwrites the original first entry, so the list
                        // shrinks by one. For example, [me, a, me] becomes [me, a].
                        if (intimacyFirstIndex > 0) {
                            SearchContactPresenter.access$36200().set(0, SearchContactPresenter.access$36200().remove(intimacyFirstIndex));
                        }
                    }
                }
                SearchContactPresenter searchContactPresenter = this.callback.presenter;
                List recommendList = SearchContactPresenter.access$36200();
                String keyWord = this.callback.getKeyWord();
                SearchQueryLogModel queryLog = this.callback.getQueryLog();
                // listsize stays 0 when intimacy is disabled or the list is empty, which leads to
                // the remote fallback below.
                listsize = SearchContactPresenter.access$15300(searchContactPresenter, recommendList, keyWord, queryLog, false);
                Object[] objArr = new Object[3];
                objArr[0] = Integer.valueOf(this.callback.presenter.offset);
                objArr[1] = Integer.valueOf(SearchContactPresenter.access$36200().size());
                objArr[2] = Integer.valueOf(this.callback.presenter.searchStep);
                LogUtils2.log("search", "[Contact]searchRecommendContacts %d %d %d", objArr);
            }
            if (SearchParams.isRecommendPagingEnabled()) {
                SearchContactPresenter.access$32400(this.callback.presenter);
                SearchContactPresenter.access$32600(this.callback.presenter);
            }
            // When loading more or paging, the code only advances the offset by pageSize.
            if (this.callback.presenter.isLoadingMore || this.callback.presenter.isPaging) {
                SearchContactPresenter searchContactPresenter2 = this.callback.presenter;
                searchContactPresenter2.offset += this.callback.presenter.pageSize;
            } else if (listsize <= 0 || (this.callback.presenter.currentUid > 0 && listsize == 1)) {
                LogUtils2.log("search", "[Contact]Empty contact recommends, remote search", new Object[0]);
                this.callback.presenter.searchRemoteRecommend();
                return;
            } else {
                this.callback.presenter.searchStep = 0;
                SearchContactPresenter.access$33300(this.callback.presenter);
                this.callback.presenter.resetPaging();
            }
            // With paging enabled, the search restarts at step 0 with the cursor reset to "0".
            if (SearchParams.isRecommendPagingEnabled()) {
                this.callback.presenter.searchStep = 0;
                SearchContactPresenter.access$33800(this.callback.presenter);
                this.callback.presenter.pageCursor = "0";
                this.callback.presenter.resetPaging();
                this.callback.presenter.onLoadByPage();
            } else if (this.callback.presenter.resultCount > this.callback.presenter.maxResultCount) {
                SearchContactPresenter.access$34100(this.callback.presenter);
                this.callback.presenter.finishSearch();
            } else {
                this.callback.presenter.onLoadByPage();
            }
            SearchContactPresenter.access$35000(this.callback.presenter);
        }
    }
}

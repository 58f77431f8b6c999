/*
 * Merges recommend results for one result type and, once recommendCallbackCount equals 2, builds
 * the recommend section and picks the next search step. Alias results and task recommendations go
 * to different presenter methods. The static recommendObjects list, which SearchMeCallback also
 * adds to, is then reordered and passed to processRecommendContacts. The value that call returns
 * decides between paging, a remote recommend search and moving on to step 0.
 */
package unnamed;

import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.List;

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
        // A type other than these two is not processed, but the code below still runs.
        if ("wukong_user".equals(this.type)) {
            this.callback.presenter.processAliasRecommendResult(this.list);
        } else if ("task_recommend_contact".equals(this.type)) {
            this.callback.presenter.processRecommendResult(this.list);
        }
        // recommendCallbackCount is never changed in this class; the merge below runs only when it
        // equals 2, so a call at any other count only processes its own rows.
        if (this.callback.presenter.recommendCallbackCount == 2) {
            int listsize = 0;
            if (SearchParams.isRecommendIntimacyEnabled() && !SearchContactPresenter.recommendObjects.isEmpty()) {
                // if the first entry is the current user, move its next occurrence to the front
                if (UserEngine.getInstance().getCurrentUid() > 0 && SearchContactPresenter.recommendObjects.size() > 0) {
                    UserIntimacyPushObject first = (UserIntimacyPushObject) SearchContactPresenter.recommendObjects.get(0);
                    if (first.uid == UserEngine.getInstance().getCurrentUid()) {
                        int intimacyFirstIndex = -1;
                        for (int i = 0; i < SearchContactPresenter.recommendObjects.size(); i++) {
                            UserIntimacyPushObject next = (UserIntimacyPushObject) SearchContactPresenter.recommendObjects.get(i);
                            if (!(next == null || next == first || next.uid != UserEngine.getInstance().getCurrentUid())) {
                                intimacyFirstIndex = i;
                                break;
                            }
                        }
                        // Example: [me#1, x, me#2] removes me#2 at index 2, leaving [me#1, x],
                        // then overwrites index 0 to give [me#2, x], so the list shrinks by one.
                        // With no second entry for the current user the order is kept.
                        if (intimacyFirstIndex > 0) {
                            SearchContactPresenter.recommendObjects.set(0, SearchContactPresenter.recommendObjects.remove(intimacyFirstIndex));
                        }
                    }
                }
                SearchContactPresenter searchContactPresenter = this.callback.presenter;
                List recommendList = SearchContactPresenter.recommendObjects;
                String keyWord = this.callback.getKeyWord();
                SearchQueryLogModel queryLog = this.callback.getQueryLog();
                // listsize stays 0 when intimacy recommendations are disabled or the list is
                // empty, which leads to the remote recommend search below.
                listsize = searchContactPresenter.processRecommendContacts(recommendList, keyWord, queryLog, false);
                Object[] objArr = new Object[3];
                objArr[0] = Integer.valueOf(this.callback.presenter.pageStart);
                objArr[1] = Integer.valueOf(SearchContactPresenter.recommendObjects.size());
                objArr[2] = Integer.valueOf(this.callback.presenter.searchStep);
                LogUtils2.log("search", "[Contact]searchRecommendContacts %d %d %d", objArr);
            }
            // With recommend paging on, both more-flags are cleared, so the pageStart branch below
            // cannot be taken.
            if (SearchParams.isRecommendPagingEnabled()) {
                this.callback.presenter.hasMoreRecommend = false;
                this.callback.presenter.hasMoreRemote = false;
            }
            if (this.callback.presenter.hasMoreRecommend || this.callback.presenter.hasMoreRemote) {
                SearchContactPresenter searchContactPresenter2 = this.callback.presenter;
                searchContactPresenter2.pageStart += this.callback.presenter.pageSize;
            } else if (listsize <= 0 || (UserEngine.getInstance().getCurrentUid() > 0 && listsize == 1)) {
                LogUtils2.log("search", "[Contact]Empty contact recommends, remote search", new Object[0]);
                this.callback.presenter.searchRemoteRecommendContact();
                return;
            } else {
                this.callback.presenter.searchStep = 0;
                this.callback.presenter.pageStart = 0;
                this.callback.presenter.resetPageIfNeeded();
            }
            // Paging mode restarts step 0 from offset 0 with cursor "0" and always loads on,
            // skipping the pageLimit check.
            if (SearchParams.isRecommendPagingEnabled()) {
                this.callback.presenter.searchStep = 0;
                this.callback.presenter.pageStart = 0;
                this.callback.presenter.cursor = "0";
                this.callback.presenter.resetPageIfNeeded();
                this.callback.presenter.onLoadByPage();
            } else if (this.callback.presenter.loadedCount > this.callback.presenter.pageLimit) {
                this.callback.presenter.loadedCount = 0;
                this.callback.presenter.finishLoading();
            } else {
                this.callback.presenter.onLoadByPage();
            }
            this.callback.presenter.markRecommendSearched();
        }
    }
}

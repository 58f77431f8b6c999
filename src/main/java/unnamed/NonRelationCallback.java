/*
 * Receives a list of conversations and collects peer ids from it for the presenter's non-relation
 * contact search. Matching peer ids go into the static nonRelationUids collection reached through
 * SearchContactPresenter, and then doSearchNonRelationContacts takes over. An empty list or an
 * exception skips that search, stores step 4 and resumes the chain with onLoadByPage.
 */
package unnamed;

import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

final class NonRelationCallback extends SingleResultCallback {
    final SearchContactPresenter presenter;

    NonRelationCallback(SearchContactPresenter outer, BaseSearchContract.Presenter presenter, String key, String trackUid, SearchQueryLogModel queryLog) {
        super(presenter, key, trackUid, 65106, queryLog);
        this.presenter = outer;
    }

    @Override
    public void onDataReceived(Object data) {
        List<Conversation> conversations = (List) data;
        if (this.presenter.view.isActive() && isSearchKeyValid()) {
            // With nothing to scan, the non-relation search is skipped: step 4 is stored and the
            // chain continues at once.
            if (conversations == null || conversations.isEmpty()) {
                LogUtils2.log("search", "[Contact]conversations empty", new Object[0]);
                this.presenter.searchStep = 4;
                this.presenter.resetPageIfNeeded();
                this.presenter.onLoadByPage();
                return;
            }
            for (Conversation conversation : conversations) {
                // Only normal-status conversations of type 1 with tag 0, 4 or 9 add their peer id
                // to nonRelationUids.
                if (conversation != null && conversation.status() == Conversation.ConversationStatus.NORMAL && conversation.type() == 1 && (conversation.tag() == 0 || conversation.tag() == 4 || conversation.tag() == 9)) {
                    SearchContactPresenter.nonRelationUids.add(conversation.getPeerId());
                }
            }
            this.presenter.doSearchNonRelationContacts();
        }
    }

    @Override
    public void onException(String code, String reason) {
        LogUtils2.log("search", StringUtils.concat(new String[]{"searchNonRelationContacts exception", code, reason}), new Object[0]);
        // A failure takes the same path as an empty list, so the chain is not left waiting; unlike
        // onDataReceived, this path does not recheck the keyword.
        if (this.presenter.view.isActive()) {
            this.presenter.searchStep = 4;
            this.presenter.resetPageIfNeeded();
            this.presenter.onLoadByPage();
        }
    }

    @Override
    public void onProgress(Object object, int progress) {
    }
}

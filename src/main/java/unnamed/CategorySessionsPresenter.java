/*
 * Backs a category settings page. listConversations fetches the category's conversations once over
 * RPC and fills two lists: list, which the page edits, and initList, a snapshot of what was
 * loaded. Adding and removing change only list, so comparing isConversationExist with
 * isInitConversationExist shows what the page changed. The constructor registers the presenter
 * with its view, and both RPC callbacks return early unless the view is still active.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.category.CategoryContainSessionsContract;
import com.alibaba.android.dingtalkim.categoryv2.BaseCategoryFragment;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The conversations of the category of a settings page: loaded from the server once, then edited
 * in memory until the page saves the difference.
 */
public final class CategorySessionsPresenter implements CategoryContainSessionsContract.PresenterV2 {

    private final CategoryContainSessionsContract.View view;
    private final BaseCategoryFragment.ISettingTabApp settingTab;
    /**
     * The working list; addConversation and removeConversation change only this one.
     */
    private final List<DingtalkConversation> list = new ArrayList<>();
    /**
     * Changes only when a load succeeds; it holds the same DingtalkConversation objects as list.
     */
    private final List<DingtalkConversation> initList = new ArrayList<>();

    public CategorySessionsPresenter(CategoryContainSessionsContract.View view, BaseCategoryFragment.ISettingTabApp settingTab) {
        this.view = view;
        this.settingTab = settingTab;
        // The view holds this presenter from construction on, before any load.
        view.setPresenter(this);
    }

    @Override
    public List<DingtalkConversation> getList() {
        return list;
    }

    @Override
    public List<DingtalkConversation> getInitList() {
        return initList;
    }

    /** A new category (no page category) has none; an existing one's are fetched. */
    @Override
    public void listConversations() {
        CategoryObject category = settingTab == null ? null : settingTab.getCategory();
        if (category == null) {
            // No loading state is shown; the page is told at once that its still-empty list is
            // ready.
            view.listSuccess();
            return;
        }
        view.showLoading();
        IMEngine.getIMService(CategoryServiceV2.class).listConversationByCategoryIdWithRpc(category.id, new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A reply that arrives after the page is no longer active is dropped, leaving the
                // lists and the view untouched.
                if (!view.isActive()) {
                    return;
                }
                // Both lists are cleared first, so a second load replaces them rather than
                // appending.
                list.clear();
                initList.clear();
                if (conversations != null) {
                    for (Conversation c : conversations) {
                        // Conversations that castToDisplay turns into null are left out of both
                        // lists.
                        DingtalkConversation display = DingtalkConversation.castToDisplay(c, false);
                        if (display != null) {
                            list.add(display);
                            initList.add(display);
                        }
                    }
                }
                view.dismissLoading();
                view.listSuccess();
            }

            @Override
            public void onException(String code, String reason) {
                if (!view.isActive()) {
                    return;
                }
                view.dismissLoading();
                view.showError(code, reason);
            }

            // Partial progress is ignored; only the final result is used.
            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        });
    }

    @Override
    public void removeConversation(List<String> conversationIds) {
        // A null id list removes nothing.
        if (conversationIds == null) {
            return;
        }
        Iterator<DingtalkConversation> it = list.iterator();
        while (it.hasNext()) {
            DingtalkConversation c = it.next();
            // Every entry whose id is in the given list is removed; entries without a conversation
            // stay.
            if (c != null && c.mConversation != null && conversationIds.contains(c.mConversation.conversationId())) {
                it.remove();
            }
        }
    }

    @Override
    public void addConversation(Conversation conversation) {
        // A conversation already in list, matched by id, is not added a second time.
        if (conversation == null || isConversationExist(conversation.conversationId())) {
            return;
        }
        list.add(DingtalkConversation.castToDisplay(conversation, false));
    }

    @Override
    public boolean isInitConversationExist(String conversationId) {
        return contains(initList, conversationId);
    }

    @Override
    public boolean isConversationExist(String conversationId) {
        return contains(list, conversationId);
    }

    /**
     * Matches by conversation id with TextUtils.equals, so a null id matches only an entry whose
     * id is also null. Null entries and entries without a conversation never match.
     */
    private static boolean contains(List<DingtalkConversation> conversations, String conversationId) {
        for (DingtalkConversation c : conversations) {
            if (c != null && c.mConversation != null && TextUtils.equals(c.mConversation.conversationId(), conversationId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The lifecycle hooks do nothing here.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}

/*
 * Handles the reply to a conversation lookup by id that EditOrCreateCategoryFragment starts. Each
 * returned conversation goes into the fragment's presenter. The fragment's conversation count is
 * then refreshed whether the lookup succeeded or failed.
 */
package com.alibaba.android.dingtalkim.categoryv2;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.CollectionChecker;
import unnamed.ImLogger;

final class ConversationsLoadCallback implements Callback {
    final EditOrCreateCategoryFragment fragment;

    ConversationsLoadCallback(EditOrCreateCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        List<Conversation> conversations = (List<Conversation>) o;
        // A null or empty result adds nothing but still falls through to the refresh, so the list
        // and the count always match the presenter.
        if (!CollectionChecker.isEmpty(conversations)) {
            for (Conversation conversation : conversations) {
                fragment.presenter.addConversation(conversation);
            }
        }

        fragment.refreshConversationCount();
    }

    @Override
    public void onProgress(Object o, int i) {

    }

    @Override
    public void onException(String code, String reason) {
        ImLogger.logStrings(EditOrCreateCategoryFragment.class.getSimpleName(), new String[]{"getConversations exception code=", code, ",reason=", reason});
        fragment.refreshConversationCount();
    }
}

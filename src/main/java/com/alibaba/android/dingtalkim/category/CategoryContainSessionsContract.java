package com.alibaba.android.dingtalkim.category;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** The conversations of one category as a screen edits them: the loaded list and the edited one. */
public interface CategoryContainSessionsContract {

    interface View extends BaseView<BasePresenter> {
        void showError(String code, String reason);

        /** Whether the screen can still take results. */
        boolean isActive();

        void showLoading();

        void dismissLoading();

        /** The category's conversations are loaded. */
        void listSuccess();

        void notificationDataChange();

        void categoryRemoved();
    }

    interface PresenterV2 extends BasePresenter {
        /** The list as edited. */
        List<DingtalkConversation> getList();

        /** The list as loaded. */
        List<DingtalkConversation> getInitList();

        void listConversations();

        void removeConversation(List<String> conversationIds);

        void addConversation(Conversation conversation);

        boolean isInitConversationExist(String conversationId);

        boolean isConversationExist(String conversationId);
    }
}

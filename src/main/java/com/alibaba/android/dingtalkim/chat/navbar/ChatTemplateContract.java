package com.alibaba.android.dingtalkim.chat.navbar;

import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj;
import com.alibaba.wukong.im.Conversation;

/** The chat page's template: the presenter loads a chat's template and title-bar config, the view shows it. */
public interface ChatTemplateContract {

    interface View {
        void onNavBarConfigUpdate(NavBarConfigObj config);
    }

    interface Presenter {
        void bindConversation(Conversation conversation);

        NavBarConfigObj getNavBarConfigObj();

        void pause();

        void resume();

        void destroy();
    }
}

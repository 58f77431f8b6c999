/*
 * Hides conversations from the session list while the realm is online. isFilter returns true when
 * the conversation matches any of the RealmUtils checks, including service-desk conversations. It
 * returns false when the realm is offline or the conversation is null.
 */
package com.dingtalk.android.mobanplugin.realm;

import com.alibaba.android.dingtalkim.session.filter.BaseConversationFilter;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;

import unnamed.RealmUtils;

@RegisterPlugin("realm_session_filter_plugin")
public class RealmConversationFilterPlugin extends BaseConversationFilter {

    @Override
    public boolean isFilter(Conversation conversation) {
        // When the realm is not online, no conversation is hidden.
        if (!RealmInterface.getInstance().isOnline()) {
            return false;
        }
        if (conversation == null) {
            return false;
        }

        if (RealmUtils.isSpecialRealmConversation(conversation)
                || RealmUtils.isRealmFileBlocked(conversation)
                || RealmUtils.isRealmMsgBlocked(conversation)
                || RealmUtils.isRealmDisabledConversation(conversation)
                || RealmUtils.isInRealmList(conversation)
                || RealmUtils.isRealmIdInList(conversation.getPeerId())
        //在realm里隐藏客服会话
                || RealmUtils.isServiceDeskConversation(conversation)
                ) {
            return true;
        }

        return false;
    }
}

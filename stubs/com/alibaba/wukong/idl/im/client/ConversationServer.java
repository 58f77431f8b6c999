// Stand-in for the IM server's conversation service, client and server together: answers from the
// conversations kept by the in-memory engine (IMStore).
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConversationServer implements IDLConversationService {

    private static final ConversationServer INSTANCE = new ConversationServer();

    public static ConversationServer getInstance() {
        return INSTANCE;
    }

    @Override
    public void getEntranceConversations(List<Long> entranceIds, Callback<List<ConversationModel>> callback) {
        if (entranceIds == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR empty entrance ids");
            return;
        }
        List<ConversationModel> result = new ArrayList<>();
        for (Conversation c : IMStore.getInstance().listConversations()) {
            if (entranceIds.contains(c.getEntranceId())) {
                result.add(toModel(c));
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }

    @Override
    public void convertToOrgGroup(String conversationId, Long orgId, Callback<Void> callback) {
        ConversationImpl conv = IMStore.getInstance().getConversation(conversationId);
        if (conv == null || orgId == null || orgId <= 0 || conv.type() != Conversation.TYPE_GROUP) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR not a group or no org");
            return;
        }
        conv.mOrgId = orgId;
        conv.mTag = 2;
        conv.mExtension.put("orgId", String.valueOf(orgId));
        IMStore.getInstance().onExtensionChanged(conv);
        CallbackUtils.onSuccess(callback, null);
    }

    static ConversationModel toModel(Conversation c) {
        ConversationModel m = new ConversationModel();
        m.conversationId = c.conversationId();
        m.type = c.type();
        m.title = c.title();
        m.icon = c.groupIcon();
        m.entranceId = c.getEntranceId();
        m.lastModify = c.getLastModify();
        m.unreadCount = c.unreadMessageCount();
        m.extension = new HashMap<>(c.extension());
        return m;
    }
}

// Stands in for the meeting server's in-meeting chat service: one chat a meeting, made on the first
// ask as a group of the in-memory IM engine (holding the member who asked), then answered by its id.
package com.dingtalk.mozichatapp.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.dingtalk.mozichatapp.models.MoziGetInMeetingChatModel;
import com.dingtalk.mozichatapp.models.MoziGetInMeetingChatResultModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InMemoryInMeetingChatServer implements MoziInMeetingChatAppService {
    /** Each meeting's chat conversation id, by conference id. */
    private static final Map<String, String> CHATS = new ConcurrentHashMap<>();

    @Override
    public void getInMeetingChat(MoziGetInMeetingChatModel model, final Callback<MoziGetInMeetingChatResultModel> callback) {
        final String conferenceId = model == null ? null : model.conferenceId;
        if (conferenceId == null || conferenceId.isEmpty()) {
            CallbackUtils.onException(callback, "400", "no conference");
            return;
        }
        String kept = CHATS.get(conferenceId);
        if (kept != null) {
            CallbackUtils.onSuccess(callback, result(kept));
            return;
        }
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation chat) {
                CHATS.put(conferenceId, chat.conversationId());
                CallbackUtils.onSuccess(callback, result(chat.conversationId()));
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, null, null, null, Conversation.TYPE_GROUP);
    }

    private static MoziGetInMeetingChatResultModel result(String conversationId) {
        MoziGetInMeetingChatResultModel result = new MoziGetInMeetingChatResultModel();
        result.code = 200;
        result.conversationId = conversationId;
        return result;
    }
}

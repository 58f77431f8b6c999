package com.dingtalk.mozichatapp.client;

import com.alibaba.wukong.Callback;
import com.dingtalk.mozichatapp.models.MoziGetInMeetingChatModel;
import com.dingtalk.mozichatapp.models.MoziGetInMeetingChatResultModel;

/** The server's in-meeting chat service: the chat conversation of a meeting. */
public interface MoziInMeetingChatAppService {

    void getInMeetingChat(MoziGetInMeetingChatModel model, Callback<MoziGetInMeetingChatResultModel> callback);
}

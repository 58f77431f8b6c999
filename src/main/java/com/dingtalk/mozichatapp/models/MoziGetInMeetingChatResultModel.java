package com.dingtalk.mozichatapp.models;

/** The chat of a meeting: code 200 with its conversation id, or another code and the cause. */
public class MoziGetInMeetingChatResultModel {
    public Integer code;
    public String cause;
    public String conversationId;
}

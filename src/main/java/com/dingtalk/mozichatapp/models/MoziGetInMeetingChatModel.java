package com.dingtalk.mozichatapp.models;

/** Asks for the chat of a meeting. */
public class MoziGetInMeetingChatModel {
    public String conferenceId;
    public String scheme;
}

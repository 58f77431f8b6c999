package com.alibaba.android.teleconf.sdk.idl.model;

/** Asks the room that shows a code to join a meeting. */
public class JoinRoomByServerCodeParam {
    public String currentCode;
    public String conferenceId;
}

package com.alibaba.android.teleconf.sdk.idl.model;

/** The meeting room a code belongs to. */
public class QueryRoomByServerCodeResult {
    public String roomName;
}

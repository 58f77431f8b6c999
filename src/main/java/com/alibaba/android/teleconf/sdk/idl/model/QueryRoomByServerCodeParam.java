package com.alibaba.android.teleconf.sdk.idl.model;

/** Asks which meeting room shows a code (heard from the room or typed in). */
public class QueryRoomByServerCodeParam {
    public String currentCode;
}

package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for the minutes of a meeting room, in short. */
public class LightInfoByRoomIdRequest implements java.io.Serializable {
    public String roomId;
}

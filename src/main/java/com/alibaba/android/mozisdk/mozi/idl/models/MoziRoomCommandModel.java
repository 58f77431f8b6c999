package com.alibaba.android.mozisdk.mozi.idl.models;

import java.util.List;

/**
 * A command to the conference server about the room or some of its members: its type, the
 * members it is for and its content.
 */
public class MoziRoomCommandModel implements java.io.Serializable {
    public String conferenceId;
    public Integer commandType;
    public List<MoziUserKeyInfo> users;
    public String content;
}

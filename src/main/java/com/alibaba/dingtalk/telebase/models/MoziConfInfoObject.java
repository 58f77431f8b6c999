package com.alibaba.dingtalk.telebase.models;

import java.util.List;

/**
 * A meeting as a link or a fetch describes it before joining: its id, kind, title, who started
 * it, its room code and who is in it.
 */
public class MoziConfInfoObject {

    public String confId;

    public String bizType;

    public String title;

    public String callerId;

    public String extInfo;

    public String roomCode;

    public List<String> activeConfMembers;
}

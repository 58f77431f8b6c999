package com.alibaba.dingtalk.telebase.models;

public class MoziConfInfoObject {

    public Object confId;

    public Object bizType;

    public Object title;

    public Object callerId;

    public Object extInfo;

    public Object roomCode;

    public Object activeConfMembers;
}

package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Request to join a conference: who joins and with which media open (1 closed, 2 open).
 */
public class MoziJoinConfModel implements java.io.Serializable {
    public String conferenceId;
    public String requestId;
    public MoziConfUserModel user;
    public Integer micStatus;
    public Integer cameraStatus;
    public String extInfo;
}

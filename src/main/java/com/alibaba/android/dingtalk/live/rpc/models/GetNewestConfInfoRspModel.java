package com.alibaba.android.dingtalk.live.rpc.models;

/** The link-mic conference a live pushes into now. */
public class GetNewestConfInfoRspModel {
    public String conferenceId;
}

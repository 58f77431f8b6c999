package com.alibaba.lightapp.runtime.fragment;

/** A web app's details as loaded for its page. */
public class AppInfoLoadedEntity {
    public String url;
    public long appId;
    public long agentId;
}

package com.alibaba.android.search.widget;

/** What a message filter bar adds: server history support, the mute filter and merging by conversation. */
public interface IMsgSearchFilterViewExt {

    void setSupportRemoteMsg(boolean supportRemoteMsg);

    boolean isMuteEnabled();

    boolean isMergeEnabled();
}

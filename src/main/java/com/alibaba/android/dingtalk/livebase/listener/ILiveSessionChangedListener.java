package com.alibaba.android.dingtalk.livebase.listener;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;

import java.util.List;

/** Told the lives the user can join now, each time they change. */
public interface ILiveSessionChangedListener {
    void onLiveSessionChanged(List<LiveSession> sessionList);
}

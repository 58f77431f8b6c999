package com.alibaba.android.dingtalk.live.business;

import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.List;

/** Adds the stored sessions of a group to the caller's list and hands it on. */
public final class LiveSessionManagerV2$11 implements Callback<List<LiveSession>> {
    final LiveSessionManagerV2 manager;
    final Callback callback;
    final List sessions;

    public LiveSessionManagerV2$11(LiveSessionManagerV2 manager, Callback callback, List sessions) {
        this.manager = manager;
        this.callback = callback;
        this.sessions = sessions;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List<LiveSession> stored) {
        if (stored != null) {
            sessions.addAll(stored);
        }
        CallbackUtils.onSuccess(callback, sessions);
    }

    @Override
    public void onException(String code, String reason) {
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(List<LiveSession> data, int progress) {
    }
}

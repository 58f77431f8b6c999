package com.alibaba.android.dingtalk.live.business;

/** After logout the manager keeps nothing of the user's lives. */
public final class LiveSessionManagerV2$9 implements Runnable {
    final LiveSessionManagerV2 manager;

    public LiveSessionManagerV2$9(LiveSessionManagerV2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.clear();
    }
}

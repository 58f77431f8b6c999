package com.alibaba.android.dingtalk.live.business;

/** After login the manager reads the user's lives again. */
public final class LiveSessionManagerV2$8 implements Runnable {
    final LiveSessionManagerV2 manager;

    public LiveSessionManagerV2$8(LiveSessionManagerV2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.reload();
    }
}

package com.alibaba.android.mozisdk.mozi.client;

import owt.conference.api.OwtClient;

import unnamed.CallbackUtils2;

/**
 * RTC客户端创建任务
 */
final class ClientCreateRunnable implements Runnable {
    final ClientCreateCallback owner;
    final OwtClient              client;

    ClientCreateRunnable(ClientCreateCallback clientCreateCallback, OwtClient owtClient) {
        this.owner = clientCreateCallback;
        this.client = owtClient;
    }

    /**
     * Builds the MoziClient from the owner's context and params, then notifies the owner's
     * callback when ThreadUtils runs it.
     */
    public final void run() {
        CallbackUtils2.notifySuccess(this.owner.callback, new MoziClient(this.owner.context, this.owner.params.config, this.owner.params.switchProvider, this.client));
    }
}

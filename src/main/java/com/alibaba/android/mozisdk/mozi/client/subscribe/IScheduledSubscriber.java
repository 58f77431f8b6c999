/*
 * Interface for subscribing a remote stream with options and a callback, unsubscribing it
 * (optionally immediately), and destroying the subscriber.
 */
package com.alibaba.android.mozisdk.mozi.client.subscribe;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Subscribes and unsubscribes streams through the engine's request queue.
 */
public interface IScheduledSubscriber {
    void subscribe(MoziRemoteStream stream, SubscribeOption option, DDCallback callback);

    void unsubscribe(MoziRemoteStream stream, boolean immediately);

    void destroy();
}

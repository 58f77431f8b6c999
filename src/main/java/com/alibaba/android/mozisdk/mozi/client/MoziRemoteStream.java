/*
 * Keeps a remote engine stream together with its subscription state and passes each subscription
 * phase to the registered observers. The mark methods only notify and change no state.
 * setSubscribed is the only place the subscribed flag changes, and setSubscription(null, …) goes
 * through it to report the teardown. Nothing here enforces an order of calls.
 */
package com.alibaba.android.mozisdk.mozi.client;

import com.alibaba.android.mozisdk.mozi.idl.models.VideoStremInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import owt.conference.api.IRemoteStream;
import owt.conference.api.ISubscription;
import owt.conference.api.SubscriptionParams;
import unnamed.UnsubscribeHandle;

/**
 * A remote stream of the MCS client, wrapping the engine's stream, with its subscription state
 * and the holds on it.
 */
public class MoziRemoteStream extends McsStream {

    /** Told as the stream's subscription starts, completes, and is taken down. */
    public interface SubscribeObserver {
        void onStartSubscribe();

        void onSubscribed();

        void onStartUnsubscribe();

        void onUnsubscribed();
    }

    public IRemoteStream remoteStream;
    public VideoStremInfo streamInfo = new VideoStremInfo();
    public final List<UnsubscribeHandle> unsubscribeHandles = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so no lock is needed, and an observer added during a notification loop is not
     * seen by that loop.
     */
    private final List<SubscribeObserver> subscribeObservers = new CopyOnWriteArrayList<>();
    private volatile boolean subscribed;
    private volatile ISubscription subscription;
    private volatile SubscriptionParams subscriptionParams;

    public MoziRemoteStream(String streamId, String videoType, String origin, IRemoteStream remoteStream) {
        super(streamId, videoType, origin);
        this.remoteStream = remoteStream;
        this.streamInfo.streamId = streamId;
    }

    public void addSubscribeObserver(SubscribeObserver observer) {
        // Null and already registered observers are ignored, so each observer is told once per
        // event.
        if (observer != null && !subscribeObservers.contains(observer)) {
            subscribeObservers.add(observer);
        }
    }

    public void markSubscribing() {
        for (SubscribeObserver observer : subscribeObservers) {
            observer.onStartSubscribe();
        }
    }

    public void markUnsubscribing() {
        for (SubscribeObserver observer : subscribeObservers) {
            observer.onStartUnsubscribe();
        }
    }

    public void setSubscribed(boolean subscribed) {
        boolean was = this.subscribed;
        this.subscribed = subscribed;
        // Every call with true notifies onSubscribed, even when already subscribed. False notifies
        // onUnsubscribed only after a true, so clearing twice in a row reports once.
        if (subscribed) {
            for (SubscribeObserver observer : subscribeObservers) {
                observer.onSubscribed();
            }
        } else if (was) {
            for (SubscribeObserver observer : subscribeObservers) {
                observer.onUnsubscribed();
            }
        }
    }

    public void setSubscription(ISubscription subscription, SubscriptionParams params) {
        this.subscription = subscription;
        this.subscriptionParams = params;
        // A non-null subscription leaves the flag alone; only clearing it reports the stream as
        // unsubscribed.
        if (subscription == null) {
            setSubscribed(false);
        }
    }
}

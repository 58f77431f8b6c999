/*
 * Subscribes remote streams either returning an UnsubscribeHandle or reporting through a callback;
 * unsubscribe's flag decides whether the stream also leaves the map.
 */
package com.alibaba.android.mozisdk.mozi.client.subscribe;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.mozi.client.MoziRemoteStream;
import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.UnsubscribeHandle;

public interface Subscriber {
    UnsubscribeHandle subscribe(MoziRemoteStream stream, SubscribeOption option);
    void subscribe(MoziRemoteStream stream, SubscribeOption option, DDCallback callback);
    void unsubscribe(MoziRemoteStream stream, boolean removeFromMap);
}

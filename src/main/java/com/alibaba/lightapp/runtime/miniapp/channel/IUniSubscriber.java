package com.alibaba.lightapp.runtime.miniapp.channel;

import com.alibaba.fastjson.JSONObject;

/** Receives the events of the unique channel it subscribed to. */
public interface IUniSubscriber {
    /**
     * One event: the channel (namespace) and event name, whether it was sticky, who sent it, and
     * its data.
     */
    void handleEvent(String namespace, String eventName, boolean sticky, String sender, JSONObject data);
}

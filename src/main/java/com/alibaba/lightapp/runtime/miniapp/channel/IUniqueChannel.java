package com.alibaba.lightapp.runtime.miniapp.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * An app-wide event channel shared by native pages and mini apps: publish an event by name,
 * subscribe to a name. A sticky event is kept and handed to later subscribers that ask for it.
 */
public interface IUniqueChannel {
    void publish(String eventName, boolean sticky, JSONObject data);

    /** withSticky: also receive the kept sticky event of that name, if any. */
    void subscribe(String eventName, boolean withSticky, IUniSubscriber subscriber);

    void unsubscribe(String eventName, IUniSubscriber subscriber);
}

/*
 * publish, subscribe and unsubscribe share two ConcurrentHashMaps keyed by event name. Subscriber
 * lists are copy-on-write, so a publish can iterate a list while other threads subscribe or
 * unsubscribe without a ConcurrentModificationException.
 */
package com.alibaba.dingtalk.runtimebase.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One named event channel, in memory: an event goes to the subscribers of its name, on the
 * publisher's thread. A sticky event is also kept (the last one of each name) and handed to a
 * later subscriber that asks for it.
 */
public final class UniqueChannel implements IUniqueChannel {
    /**
     * Every delivery reports this sender, whether it comes from publish or from a sticky replay.
     */
    private static final String SENDER = "native";

    private final String namespace;
    private final Map<String, List<IUniSubscriber>> subscribers = new ConcurrentHashMap<>();
    /**
     * Only the latest sticky payload of each name is kept; a later sticky publish overwrites it.
     */
    private final Map<String, JSONObject> stickyEvents = new ConcurrentHashMap<>();

    public UniqueChannel(String namespace) {
        this.namespace = namespace;
    }

    @Override
    public void publish(String eventName, boolean sticky, JSONObject data) {
        if (eventName == null) {
            return;
        }
        if (sticky) {
            // ConcurrentHashMap rejects null values, so a null payload is stored as an empty
            // object, while live subscribers below still receive the original null.
            stickyEvents.put(eventName, data != null ? data : new JSONObject());
        }
        List<IUniSubscriber> list = subscribers.get(eventName);
        if (list != null) {
            for (IUniSubscriber subscriber : list) {
                // Handlers run synchronously, so an exception from one stops delivery to the rest
                // and reaches the publisher.
                subscriber.handleEvent(namespace, eventName, sticky, SENDER, data);
            }
        }
    }

    @Override
    public void subscribe(String eventName, boolean withSticky, IUniSubscriber subscriber) {
        if (eventName == null || subscriber == null) {
            return;
        }
        List<IUniSubscriber> list = subscribers.get(eventName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first subscribers so both end up in the same
            // list.
            List<IUniSubscriber> previous = ((ConcurrentHashMap<String, List<IUniSubscriber>>) subscribers).putIfAbsent(eventName, list);
            if (previous != null) {
                list = previous;
            }
        }
        // Subscribing the same subscriber twice to one name keeps a single entry, so it is not
        // called twice per event.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
        if (withSticky) {
            JSONObject sticky = stickyEvents.get(eventName);
            if (sticky != null) {
                // The replay goes only to this new subscriber, flagged sticky true, and does not
                // remove the stored event.
                subscriber.handleEvent(namespace, eventName, true, SENDER, sticky);
            }
        }
    }

    @Override
    public void unsubscribe(String eventName, IUniSubscriber subscriber) {
        if (eventName == null) {
            return;
        }
        List<IUniSubscriber> list = subscribers.get(eventName);
        if (list != null) {
            // Removing an unknown or null subscriber does nothing, and the list stays in the map
            // even when it becomes empty.
            list.remove(subscriber);
        }
    }
}

/*
 * Listener lists are held per event type in a ConcurrentHashMap, and each list is copy-on-write.
 * postEvent therefore walks a snapshot, and listeners may unregister while an event is being
 * dispatched. A listener is held at most once per type but may be registered under several types.
 */
package com.alibaba.android.dingtalkbase.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events by type, in process: a posted event goes at once, on the poster's thread, to the
 * listeners registered for its type.
 */
public class SimpleEventBus {

    public interface OnEventOccurListener {
        void onEvent(String eventType, Object event);
    }

    private static final SimpleEventBus DEFAULT = new SimpleEventBus();

    private final Map<String, List<OnEventOccurListener>> listeners = new ConcurrentHashMap<>();

    public static SimpleEventBus getDefault() {
        return DEFAULT;
    }

    public void registerEventListener(String eventType, OnEventOccurListener listener) {
        // This is get followed by putIfAbsent: if two threads create the list for a new type at
        // once, both end up adding to the list that won.
        List<OnEventOccurListener> list = listeners.get(eventType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<OnEventOccurListener> previous = ((ConcurrentHashMap<String, List<OnEventOccurListener>>) listeners).putIfAbsent(eventType, list);
            if (previous != null) {
                list = previous;
            }
        }
        // Registering the same listener again for the same type is ignored.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterEventListener(String eventType, OnEventOccurListener listener) {
        List<OnEventOccurListener> list = listeners.get(eventType);
        // An emptied list stays in the map; later posts simply find no listeners.
        if (list != null) {
            list.remove(listener);
        }
    }

    public void postEvent(String eventType, Object event) {
        // A null eventType throws here, because ConcurrentHashMap accepts no null keys.
        List<OnEventOccurListener> list = listeners.get(eventType);
        if (list != null) {
            for (OnEventOccurListener listener : list) {
                listener.onEvent(eventType, event);
            }
        }
    }
}

/*
 * A single shared instance keeps its listeners in a copy-on-write list. dispatchMessage calls each
 * one in the order it was added, on the caller's thread, and a listener added or removed during a
 * dispatch doesn't change the pass under way.
 */
package com.alibaba.android.teleconf.sdk.observers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands conference sync messages (by message type) to every registered listener.
 */
public final class ConfMessageCenter {

    public interface MessageListener {
        void onMessage(int messageType, Object data);
    }

    private static final ConfMessageCenter INSTANCE = new ConfMessageCenter();

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfMessageCenter getInstance() {
        return INSTANCE;
    }

    public void addListener(MessageListener listener) {
        // Null is ignored, and a listener already in the list isn't added again, so one
        // registration gets one call per dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void dispatchMessage(int messageType, Object data) {
        for (MessageListener listener : listeners) {
            listener.onMessage(messageType, data);
        }
    }
}

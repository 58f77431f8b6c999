/*
 * Process-wide singleton that fans each conference push out to handlers. An optional single
 * interceptor is asked first and can swallow an event. Otherwise every registered handler is
 * called in registration order on the dispatching thread. The copy-on-write list lets handlers be
 * added or removed during a dispatch without disturbing the loop in progress.
 */
package com.alibaba.android.mozisdk.mozi.idl.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands conference server pushes to the registered handlers, unless the interceptor takes them.
 */
public final class ConfPushEventDispatcher {

    public interface ConfPushEventHandler {
        void onPushEvent(ConfPushEvent event);
    }

    /** Returns true to consume a push before the handlers see it. */
    public interface ConfPushEventInterceptor {
        boolean intercept(ConfPushEvent event);
    }

    private static final ConfPushEventDispatcher INSTANCE = new ConfPushEventDispatcher();

    private final List<ConfPushEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile ConfPushEventInterceptor interceptor;

    public static ConfPushEventDispatcher getInstance() {
        return INSTANCE;
    }

    public ConfPushEventDispatcher addPushEventHandler(ConfPushEventHandler handler) {
        // Null and duplicates are ignored, so a handler added twice still gets each event once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
        return this;
    }

    public ConfPushEventDispatcher removePushEventHandler(ConfPushEventHandler handler) {
        handlers.remove(handler);
        return this;
    }

    public ConfPushEventDispatcher setPushEventInterceptor(ConfPushEventInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void dispatch(ConfPushEvent event) {
        if (event == null) {
            return;
        }
        // Reads the volatile field once, so a concurrent setPushEventInterceptor cannot swap it
        // between the null check and the call.
        ConfPushEventInterceptor i = interceptor;
        if (i != null && i.intercept(event)) {
            return;
        }
        // Iterates a snapshot, so a handler removed mid-dispatch may still get this event.
        for (ConfPushEventHandler handler : handlers) {
            handler.onPushEvent(event);
        }
    }
}

/*
 * Holds one process-wide EventBusManager, tagged LSEventBus, behind an enum singleton and forwards
 * posting, registering and unregistering to it.
 */
package com.belrovia.wealth.ls.event;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;

import unnamed.EventInfo;

/**
 * 事件总线（基于beehive EventBusManager）
 */
public enum LSEventBus {
    INSTANCE;

    public static final String TAG = "LSEventBus";

    private EventBusManager eventBusManager = new EventBusManager(TAG);

    /**
     * A null event is dropped; otherwise its extras are posted under its action.
     */
    public final void postEvent(EventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }
        eventBusManager.post(eventInfo.extras, eventInfo.action);
    }

    /**
     * Unregistering later needs the same subscriber instance that is passed here.
     */
    public final void registerEvent(IEventSubscriber subscriber, ThreadMode threadMode, String... actions) {
        eventBusManager.register(subscriber, threadMode, actions);
    }

    public final void unregisterEvent(IEventSubscriber subscriber) {
        eventBusManager.unregister(subscriber);
    }
}

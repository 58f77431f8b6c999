// Stand-in for the payment app UI kit's event subscriber.
package com.alipay.mobile.beehive.eventbus;

public interface IEventSubscriber {

    void onEvent(String action, Object data);
}

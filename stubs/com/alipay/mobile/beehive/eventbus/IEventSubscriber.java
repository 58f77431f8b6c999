// Stand-in for the outside SDK class com.alipay.mobile.beehive.eventbus.IEventSubscriber.
package com.alipay.mobile.beehive.eventbus;

public class IEventSubscriber {
}

// Stand-in for the outside SDK class com.alipay.mobile.beehive.eventbus.EventBusManager.
package com.alipay.mobile.beehive.eventbus;

public class EventBusManager {
}

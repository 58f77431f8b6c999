// Stand-in for the outside SDK class com.alipay.mobile.beehive.eventbus.ThreadMode.
package com.alipay.mobile.beehive.eventbus;

public class ThreadMode {
}

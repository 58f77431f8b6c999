// Stand-in for the payment app UI kit's event delivery threads.
package com.alipay.mobile.beehive.eventbus;

public enum ThreadMode {
    CURRENT, UI, BACKGROUND
}

package com.alibaba.android.dingtalk.extension.event;

import android.os.Bundle;

/** Receives the events a bundle subscribed to, by name, with their extras. */
public interface EventReceiver {
    void onEvent(String event, Bundle extra);
}

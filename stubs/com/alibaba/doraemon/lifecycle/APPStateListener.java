// Stand-in for the Doraemon toolkit's app foreground/background listener.
package com.alibaba.doraemon.lifecycle;

public interface APPStateListener {

    default void onEnterForeground() {
    }

    default void onEnterBackground() {
    }

    /** Called with LifecycleMonitor.APP_SWITCHFOREGROUND or APP_SWITCHBACKGROUND. */
    default void onAppStateChanged(String state) {
    }
}

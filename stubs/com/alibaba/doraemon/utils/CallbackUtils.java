// Stand-in for the Doraemon callback helpers: runs work on the UI thread.
package com.alibaba.doraemon.utils;

public final class CallbackUtils {

    private CallbackUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        com.alibaba.wukong.CallbackUtils.runOnUiThread(runnable);
    }
}

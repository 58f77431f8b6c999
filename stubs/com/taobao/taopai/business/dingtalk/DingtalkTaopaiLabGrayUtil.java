// Stand-in for the outside SDK class com.taobao.taopai.business.dingtalk.DingtalkTaopaiLabGrayUtil:
// the editor lab's local-data switch and its cache expiry, kept in memory.
package com.taobao.taopai.business.dingtalk;

public class DingtalkTaopaiLabGrayUtil {

    private static volatile boolean sLocalDataEnable;
    private static volatile int sLocalDataExpiredDay = -1;

    public static void syncLocalDataEnable(boolean enable) {
        sLocalDataEnable = enable;
    }

    public static void syncLocalDataExpiredDay(int days) {
        sLocalDataExpiredDay = days;
    }
}

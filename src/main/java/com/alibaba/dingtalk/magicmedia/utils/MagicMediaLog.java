/*
 * MediaOutLogger's d and e ignore their arguments; outLogger is a public static field, null until
 * something sets it.
 */
package com.alibaba.dingtalk.magicmedia.utils;

public class MagicMediaLog {

    public static class MediaOutLogger {
        public void d(String module, String tag, String message) {
            
        }

        public void e(String module, String tag, String message) {
            
        }
    }

    public static Object outLogger;
}

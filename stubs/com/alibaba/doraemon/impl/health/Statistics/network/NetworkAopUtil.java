// Stand-in for the Doraemon network statistics hooks: plain stand-in that lets calls through unchanged.
package com.alibaba.doraemon.impl.health.Statistics.network;

import java.net.URLConnection;

public final class NetworkAopUtil {

    private NetworkAopUtil() {
    }

    public static boolean isURLOpenCallMatch(Object thiz, String proxyName, Object result) {
        return result instanceof URLConnection;
    }

    public static URLConnection openURLConnection(Object thiz, String proxyName, Object result) {
        return result instanceof URLConnection ? (URLConnection) result : null;
    }

    public static boolean isOKHttpCallMatch(Object thiz, String proxyName) {
        return false;
    }

    public static void addInterceptorForOKHttp(Object thiz, String proxyName) {
    }
}

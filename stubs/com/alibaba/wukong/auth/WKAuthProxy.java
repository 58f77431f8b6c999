// Stand-in for the IM engine's auth facade for other modules.
package com.alibaba.wukong.auth;

public final class WKAuthProxy {

    private WKAuthProxy() {
    }

    public static String getDeviceId() {
        return AuthService.getInstance().getDeviceId();
    }

    public static long getOpenId() {
        return AuthService.getInstance().getOpenId();
    }
}

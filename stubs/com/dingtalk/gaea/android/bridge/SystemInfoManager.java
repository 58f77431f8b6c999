// Stand-in for the network bridge's holder of the device information provider.
package com.dingtalk.gaea.android.bridge;

public final class SystemInfoManager {
    private static final SystemInfoManager INSTANCE = new SystemInfoManager();

    private volatile SystemInfo provider;

    private SystemInfoManager() {
    }

    public static SystemInfoManager sharedManager() {
        return INSTANCE;
    }

    public void setSystemInfoProvider(SystemInfo provider) {
        this.provider = provider;
    }

}

// Stand-in for the keep-alive/vendor-push SDK (push): a plain stand-in that keeps its settings; no vendor
// push channel registers, so there is no token.
package com.alibaba.laiwang.alive;

import android.app.Application;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AliveManager {

    private static final AliveManager INSTANCE = new AliveManager();
    private static volatile boolean sDebuggable;
    private static volatile SwitchProvider sSwitchProvider;

    private volatile Context mContext;
    private final Map<Integer, String[]> mXpnKeys = new ConcurrentHashMap<>();

    public static AliveManager getInstance() {
        return INSTANCE;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static void setSwitchProvider(SwitchProvider provider) {
        sSwitchProvider = provider;
    }

    public static SwitchProvider getSwitchProvider() {
        return sSwitchProvider;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void initVivo(Application application) {
        if (mContext == null) {
            mContext = application;
        }
    }

    public void setXpnKeys(int vendor, String appId, String appKey) {
        mXpnKeys.put(vendor, new String[]{appId, appKey});
    }

    /** Registers with a vendor push channel; none is present, so nothing registers. */
    public void registerXpn(int vendor, android.content.Context context, String... keys) {
    }

    public void registerXpnV2(int vendor, android.content.Context context, boolean force, String... keys) {
    }

    public void unregisterXpn(int vendor) {
    }

    /** Vendor push token; none without a vendor push channel. */
    public String getToken() {
        return null;
    }
}

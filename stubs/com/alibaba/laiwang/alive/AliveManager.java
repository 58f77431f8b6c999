// Stand-in for the outside SDK class com.alibaba.laiwang.alive.AliveManager.
package com.alibaba.laiwang.alive;

public class AliveManager {

    private static final AliveManager INSTANCE = new AliveManager();

    /** Vendor push channels registered (by type), with their keys. */
    private final java.util.Map<Integer, String[]> xpnChannels = new java.util.concurrent.ConcurrentHashMap<>();

    public static AliveManager getInstance() {
        return INSTANCE;
    }

    public void registerXpn(int type, android.content.Context context, String[] keys) {
        xpnChannels.put(type, keys != null ? keys : new String[0]);
    }

    public void registerXpnV2(int type, android.content.Context context, boolean force, String[] keys) {
        registerXpn(type, context, keys);
    }

    public void unregisterXpn(int type) {
        xpnChannels.remove(type);
    }
}

/*
 * Reads the channel name once from the application's meta-data and caches it in a static field.
 * Later calls answer the cached value without touching the package manager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel the app was built for: the manifest's "CHANNEL" meta-data, else
 * "default".
 */
public final class ChannelConfig {

    /**
     * Volatile so a value written by one thread is seen by others. Two threads racing on the first
     * call both read the meta-data and store the same result.
     */
    private static volatile String channel;

    private ChannelConfig() {
    }

    public static String getChannel() {
        if (channel != null) {
            return channel;
        }
        String value = null;
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.get("CHANNEL") != null) {
                    value = String.valueOf(meta.get("CHANNEL"));
                }
            } catch (Throwable ignored) {
            }
        }
        channel = value != null ? value : "default";
        return channel;
    }
}

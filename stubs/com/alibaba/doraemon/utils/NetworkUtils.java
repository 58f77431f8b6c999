// Stand-in for the Doraemon network helpers, read from ConnectivityManager.
package com.alibaba.doraemon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static final String NETWORKSTATUS_ARTIFACT = "NETWORKSTATUS";

    /** The network status artifact: answers the current connection from the system. */
    public static class NetworkStatus {
        private final Context mContext;

        public NetworkStatus(Context context) {
            this.mContext = context;
        }

        public boolean isConnected() {
            NetworkInfo info = active(mContext);
            return info != null && info.isConnected();
        }

        public boolean isWifi() {
            return NetworkUtils.isWifi(mContext);
        }
    }

    private NetworkUtils() {
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

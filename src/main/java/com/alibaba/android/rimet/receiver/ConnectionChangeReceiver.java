/*
 * Listens for connectivity broadcasts, keeps a short-lived static snapshot of the current Wi-Fi
 * connection info, and tells registered listeners whether the network is usable. On each
 * CONNECTIVITY_ACTION the receiver first decides whether to reuse, refresh or clear the snapshot.
 * It then hands listener notification to a pooled thread, so callbacks run off the broadcast
 * thread. getWifiInfo lets other code read the cached WifiInfo without querying WifiManager
 * itself.
 */
package com.alibaba.android.rimet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import com.alibaba.doraemon.Doraemon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityUtils;
import unnamed.HomeSwitches;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Only ever replaced with a new snapshot or null, never changed field by field, so a reader
     * that copies the reference sees a matching wifiInfo, state and timestamp.
     */
    private static ConnectionSnapshot snapshot;

    public interface INetworkStatusChanged {
        public void onNetworkOK();
        public void onNetworkException();
    }
    static final class ConnectionSnapshot {
        NetworkInfo.State state;
        WifiInfo wifiInfo;
        long timestamp;

        ConnectionSnapshot(WifiInfo wifiInfo, NetworkInfo.State state) {
            this.state = state;
            this.wifiInfo = wifiInfo;
            // elapsedRealtime keeps counting through deep sleep, so the 10-second freshness check
            // measures real elapsed time.
            this.timestamp = SystemClock.elapsedRealtime();
        }
    }
    /**
     * Copy-on-write lets addListener run while the background notifier iterates, without a
     * ConcurrentModificationException; this class offers no way to remove a listener.
     */
    private static List<INetworkStatusChanged> listeners =
            new CopyOnWriteArrayList<INetworkStatusChanged>();
    public static void addListener(INetworkStatusChanged listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The labeled block lets the cache-hit and refresh paths jump past the reset at its
            // end; only falling through sets snapshot to null.
            refresh: {
                // When the switch is off, the snapshot is left as it was.
                if ((context != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && HomeSwitches.isWifiInfoGettingOptEnabled()) {
                    // using cached wifiInfo in 10s
                    try {
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                            // Only a Wi-Fi connection keeps a snapshot; mobile data or no active
                            // network falls through and clears it.
                            if (activeNetInfo != null && ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
                                // keep the cache while it is still fresh
                                if (snapshot != null && snapshot.wifiInfo != null && activeNetInfo.getState() == snapshot.state
                                        && (SystemClock.elapsedRealtime() - snapshot.timestamp) < 10000) {
                                    // Example: a snapshot taken at 5000 ms as CONNECTED is reused
                                    // at 12000 ms if still CONNECTED (7000 < 10000); at 16000 ms
                                    // the 11000 difference forces a refresh, and so does any
                                    // change of state.
                                    break refresh;
                                }
                                // refresh the cache wifi info
                                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                if (wifiManager != null) {
                                    // Whatever the wrapper returns is stored with the network
                                    // state and the current time, which restarts the 10-second
                                    // window.
                                    WifiInfo wifiInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifiManager);
                                    snapshot = new ConnectionSnapshot(wifiInfo, activeNetInfo.getState());
                                    break refresh;
                                }
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                    // not wifi state, or wifi info unavailable
                    snapshot = null;
                }
            }
            // Any failure getting or starting the thread service is printed and swallowed, so the
            // broadcast does not fail, but listeners get no notification for this change.
            try {
                com.alibaba.doraemon.threadpool.Thread threadService =
                        (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                threadService.start(new Runnable() {
                    @Override
                    public final void run() {
                        // Availability is checked again when the task runs, so listeners hear
                        // about the network state at that moment, not the one the broadcast
                        // carried.
                        if (ActivityUtils.isNetworkAvailable(context)) {
                            if (listeners == null || listeners.isEmpty()) {
                                return;
                            }
                            for (INetworkStatusChanged listener : listeners) {
                                if (listener != null) {
                                    listener.onNetworkOK();
                                }
                            }
                        } else {
                            if (listeners == null || listeners.isEmpty()) {
                                return;
                            }
                            for (INetworkStatusChanged listener : listeners) {
                                if (listener != null) {
                                    listener.onNetworkException();
                                }
                            }
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * get cached wifiInfo, maybe null
     * @return wifi info
     */
    public static WifiInfo getWifiInfo() {
        // Copying into a local keeps a concurrent broadcast that clears snapshot from causing a
        // NullPointerException between the null check and the field read.
        ConnectionSnapshot current = snapshot;
        if (current == null) {
            return null;
        } else {
            return current.wifiInfo;
        }
    }
}

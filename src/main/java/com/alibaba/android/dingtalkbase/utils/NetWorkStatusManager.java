/*
 * Listeners are kept in a copy-on-write list. The first add that finds both a context and a
 * ConnectivityManager registers one default-network callback, whose onAvailable and onLost forward
 * to every listener. The watching flag is read and set under the instance lock, so at most one
 * callback is registered. Removing listeners leaves that callback registered. Each dispatch walks
 * a snapshot of the list, so listeners may add or remove themselves from inside a callback.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;

/**
 * Tells its listeners when the device's network comes and goes (and, through the long link, when
 * that connects). It starts watching the network when the first listener is added.
 */
public class NetWorkStatusManager {

    public interface NetWorkStatusChangeListener {
        default void onNetworkAvailable() {
        }

        default void onNetworkFail() {
        }

        default void onLwpConnect() {
        }

        default void onLwpConnecting() {
        }

        default void onLwpDisConnect() {
        }
    }

    /** A listener that hears nothing until a callback is overridden. */
    public static class SimpleNetWorkStatusChangeListener implements NetWorkStatusChangeListener {
    }

    private final List<NetWorkStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean watching;

    public static NetWorkStatusManager getInstance() {
        return PluginManager.getInstance().getPlugin(NetWorkStatusManager.class);
    }

    /**
     * Null and already-present listeners are ignored. Each accepted add calls startWatching, which
     * returns at once once a callback has been registered.
     */
    public void addListener(NetWorkStatusChangeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        startWatching();
    }

    public void removeListener(NetWorkStatusChangeListener listener) {
        listeners.remove(listener);
    }

    private synchronized void startWatching() {
        if (watching) {
            return;
        }
        // With no context or no ConnectivityManager this returns with watching still false, so the
        // next addListener tries again.
        Context context = AppContextHolder.getInstance().context;
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // These callbacks run on a thread chosen by ConnectivityManager, not necessarily the main
        // thread, so listeners handle their own threading.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                for (NetWorkStatusChangeListener listener : listeners) {
                    listener.onNetworkAvailable();
                }
            }

            @Override
            public void onLost(Network network) {
                for (NetWorkStatusChangeListener listener : listeners) {
                    listener.onNetworkFail();
                }
            }
        });
        watching = true;
    }
}

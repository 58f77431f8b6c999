// Stand-in for the IM engine's manager: connection state (connected while a user is signed in to the
// in-memory auth service), connection listeners, device id and the last kick-out data.
package com.alibaba.wukong;

import android.content.Context;

import com.alibaba.wukong.auth.DeviceUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WKManager {

    /** What the host app lets the engine ask it for. */
    public interface CustomInterface {
        boolean isBeta();

        String getUserAgent();

        String getAppKey();

        String getCustomUA();

        String getCustomLocale();

        Map<String, String> getCustomCacheHeaders();

        int getLowPowerMode();

        void reportFlowAlarm(Map<String, String> attributes);
    }

    private static final List<ConnectionListener> CONNECTION_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<Object> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile boolean sConnected;
    private static volatile boolean sDebugLog;
    private static volatile String sTempToken;
    private static volatile String sKickOutMsg;

    private WKManager() {
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getLocalDeviceId(context);
    }

    public static String getTempToken() {
        return sTempToken;
    }

    public static String getKickOutMsg() {
        return sKickOutMsg;
    }

    public static void registerConnectionListener(ConnectionListener listener) {
        if (listener != null && !CONNECTION_LISTENERS.contains(listener)) {
            CONNECTION_LISTENERS.add(listener);
            if (sConnected) {
                listener.onConnected();
            }
        }
    }

    public static void unregisterConnectionListener(ConnectionListener listener) {
        CONNECTION_LISTENERS.remove(listener);
    }

    /** Keeps a command listener; the long-link stand-in has no server pushing commands to it. */
    public static void registerListener(Object listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void setDebugLogEnable(boolean enable) {
        sDebugLog = enable;
    }

    public static boolean isDebugLogEnable() {
        return sDebugLog;
    }

    /** Called by the auth service: a sign-in opens the connection. */
    public static void onSignedIn() {
        sKickOutMsg = null;
        sTempToken = null;
        sConnected = true;
        for (ConnectionListener l : CONNECTION_LISTENERS) {
            l.onStartConnect();
            l.onConnected();
        }
    }

    /** Called by the auth service: a sign-out (or kick-out, with its message) closes the connection. */
    public static void onSignedOut(String kickOutMsg, String tempToken) {
        sConnected = false;
        sKickOutMsg = kickOutMsg;
        sTempToken = tempToken;
        for (ConnectionListener l : CONNECTION_LISTENERS) {
            l.onDisconnected(kickOutMsg);
        }
    }
}

/*
 * Looks up the platform's hotspot state codes and state-change broadcast action when the class
 * loads, then turns raw integer states into WifiApStat values. The static block gets the system
 * WifiManager and reads each hidden constant from it by reflection. If a constant cannot be read,
 * the failure is logged and its default is kept. Listeners get the enum value, so callers never
 * compare raw platform integers.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.wifiap;

import android.net.wifi.WifiManager;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import unnamed.AppContextHolder;
import unnamed.ReflectUtil;

public final class WifiApDef {

    public interface IWifiApStatListener {

        void onWifiApStatChange(WifiApDef.WifiApStat stat);
    }

    public static enum WifiApStat {
        DISABLING,
        DISABLED,
        ENABLING,
        ENABLED,
        FAILED,
        UNKNOWN;

        private WifiApStat() {
        }

        /**
         * Tests val against the resolved codes in a fixed order, and anything unmatched gives
         * UNKNOWN; with the default codes, 13 gives ENABLED and 99 gives UNKNOWN. Reading these
         * non-final fields starts the outer class's static block first, so the codes are resolved
         * before any comparison.
         */
        public static WifiApDef.WifiApStat fromVal(int val) {
            return WifiApDef.wifiApStateDisabling == val ? DISABLING : (WifiApDef.wifiApStateDisabled == val ? DISABLED : (WifiApDef.wifiApStateEnabling == val ? ENABLING : (WifiApDef.wifiApStateEnabled == val ? ENABLED : (WifiApDef.wifiApStateFailed == val ? FAILED : UNKNOWN))));
        }
    }

    /**
     * Set once in the static block and used as the target of every reflective lookup.
     */
    public static final WifiManager wifiManager;
    /**
     * The literal is replaced only if the reflective lookup below succeeds.
     */
    public static String wifiApStateChangedAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    /**
     * Defaults that the reflective reads overwrite when they succeed; fromVal uses whatever value
     * ended up stored.
     */
    private static int wifiApStateDisabling = 10;
    private static int wifiApStateDisabled = 11;
    private static int wifiApStateEnabling = 12;
    private static int wifiApStateEnabled = 13;
    private static int wifiApStateFailed = 14;

    static {
        // The app context must be set before this class is first touched. If it is null, class
        // initialization fails.
        wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getApplicationContext().getSystemService("wifi");

        // Each constant has its own try block, so a missing or inaccessible field leaves only that
        // one value at its default.
        try {
            wifiApStateDisabling = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_DISABLING");
        } catch (IllegalAccessException ex) {
            LogEx.d("", "get WIFI_AP_STATE_DISABLING failed");
        } catch (NoSuchFieldException ex) {
            LogEx.d("", "get WIFI_AP_STATE_DISABLING failed");
        }

        try {
            wifiApStateDisabled = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_DISABLED");
        } catch (IllegalAccessException ex) {
            LogEx.d("", "get WIFI_AP_STATE_DISABLED failed");
        } catch (NoSuchFieldException ex) {
            LogEx.d("", "get WIFI_AP_STATE_DISABLED failed");
        }

        try {
            wifiApStateEnabling = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_ENABLING");
        } catch (IllegalAccessException ex) {
            LogEx.d("", "get WIFI_AP_STATE_ENABLING failed");
        } catch (NoSuchFieldException ex) {
            LogEx.d("", "get WIFI_AP_STATE_ENABLING failed");
        }

        try {
            wifiApStateEnabled = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_ENABLED");
        } catch (IllegalAccessException ex) {
            LogEx.d("", "get WIFI_AP_STATE_ENABLED failed");
        } catch (NoSuchFieldException ex) {
            LogEx.d("", "get WIFI_AP_STATE_ENABLED failed");
        }

        try {
            wifiApStateFailed = ReflectUtil.getIntField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_FAILED");
        } catch (IllegalAccessException ex) {
            LogEx.d("", "get WIFI_AP_STATE_FAILED failed");
        } catch (NoSuchFieldException ex) {
            LogEx.d("", "get WIFI_AP_STATE_FAILED failed");
        }

        try {
            wifiApStateChangedAction = ReflectUtil.getStringField(wifiManager, wifiManager.getClass(), "WIFI_AP_STATE_CHANGED_ACTION");
        } catch (IllegalAccessException ex) {
            LogEx.d("", "get WIFI_AP_STATE_CHANGED_ACTION failed");
        } catch (NoSuchFieldException ex) {
            LogEx.d("", "get WIFI_AP_STATE_CHANGED_ACTION failed");
        }

        // Logs the values in effect, whether resolved or default, so the mapping can be checked at
        // runtime.
        LogEx.b("", "WIFI_AP_STATE_DISABLING: " + wifiApStateDisabling);
        LogEx.b("", "WIFI_AP_STATE_DISABLED: " + wifiApStateDisabled);
        LogEx.b("", "WIFI_AP_STATE_ENABLING: " + wifiApStateEnabling);
        LogEx.b("", "WIFI_AP_STATE_ENABLED: " + wifiApStateEnabled);
        LogEx.b("", "WIFI_AP_STATE_FAILED: " + wifiApStateFailed);
        LogEx.b("", "WIFI_AP_STATE_CHANGED_ACTION: " + wifiApStateChangedAction);
    }
}

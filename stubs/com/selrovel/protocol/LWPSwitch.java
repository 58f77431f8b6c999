// Stand-in for the long-link protocol's switches, set by the app's switch provider.
package com.selrovel.protocol;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LWPSwitch {

    private static volatile boolean sQuicLongLink;
    private static volatile boolean sSetupInjected;
    private static volatile boolean sStartInjected;
    private static volatile boolean sMobanFramework = true;
    private static volatile BaseLWPSwitchProvider sSwitchProvider;
    /** The other switches by name, as the app set them. */
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private LWPSwitch() {
    }

    public static void setQuicLongLinkSupport(boolean support) {
        sQuicLongLink = support;
    }

    public static boolean isQuicLongLinkSupport() {
        return sQuicLongLink;
    }

    public static void injectSetup() {
        sSetupInjected = true;
    }

    public static void injectStart() {
        sStartInjected = true;
    }

    public static boolean isMobanFrameworkEnable() {
        return sMobanFramework;
    }

    public static void setMobanFrameworkEnable(boolean enable) {
        sMobanFramework = enable;
    }

    /** Single-process mode: the link lives in the app's own process. */
    public static boolean isSingleModeOpt(Context context) {
        return true;
    }

    /** The app's provider of the link's remote switches. */
    public static void setSwitchProvider(BaseLWPSwitchProvider provider) {
        sSwitchProvider = provider;
    }

    public static BaseLWPSwitchProvider getSwitchProvider() {
        return sSwitchProvider;
    }

    /** A switch's value as set, or null. */
    public static Object get(String name) {
        return VALUES.get(name);
    }

    public static void setLwpNetStatOpt(boolean value) {
        VALUES.put("LwpNetStatOpt", value);
    }

    public static void setLwpBackupReqSupport(boolean value) {
        VALUES.put("LwpBackupReqSupport", value);
    }

    public static void setLwpBackupReqConfig(String value) {
        VALUES.put("LwpBackupReqConfig", value);
    }

    public static void setProgressiveConnect(boolean value) {
        VALUES.put("ProgressiveConnect", value);
    }

    public static void setLwpVipScheduleOpt(boolean value) {
        VALUES.put("LwpVipScheduleOpt", value);
    }

    public static void setLwpTranIdSupport(boolean value) {
        VALUES.put("LwpTranIdSupport", value);
    }

    public static void setSamsungHeartbeatOpt(boolean value) {
        VALUES.put("SamsungHeartbeatOpt", value);
    }

    public static void setFlowControlConfig(String value) {
        VALUES.put("FlowControlConfig", value);
    }

    public static void setSupportMultiProcess(boolean value) {
        VALUES.put("SupportMultiProcess", value);
    }

    public static void setTokenChangeOpt(boolean value) {
        VALUES.put("TokenChangeOpt", value);
    }

    public static void setMessageIPCOpt(boolean value) {
        VALUES.put("MessageIPCOpt", value);
    }

    public static void setFlowControlForMultiProcessOpt(boolean value) {
        VALUES.put("FlowControlForMultiProcessOpt", value);
    }

    public static void setSlaverConnectionOpt(boolean value) {
        VALUES.put("SlaverConnectionOpt", value);
    }

    public static void setIpcCallFrequencyOpt(boolean value) {
        VALUES.put("IpcCallFrequencyOpt", value);
    }

    public static void setGaeaLwpReqSupportOpt(boolean value) {
        VALUES.put("GaeaLwpReqSupportOpt", value);
    }

    public static void setSlaverRouteOpt(boolean value) {
        VALUES.put("SlaverRouteOpt", value);
    }

    public static void setUnknownCacheRouteOpt(boolean value) {
        VALUES.put("UnknownCacheRouteOpt", value);
    }

    public static void setLwpIpcAnrOpt(boolean value) {
        VALUES.put("LwpIpcAnrOpt", value);
    }

    public static void setLwpServiceAlarmOpt(boolean value) {
        VALUES.put("LwpServiceAlarmOpt", value);
    }

    public static void setLwpAppAliveAlarmOpt(boolean value) {
        VALUES.put("LwpAppAliveAlarmOpt", value);
    }

    public static void setLwpIpcNotifyOpt(boolean value) {
        VALUES.put("LwpIpcNotifyOpt", value);
    }

    public static void setLwpResDeadLockOpt(boolean value) {
        VALUES.put("LwpResDeadLockOpt", value);
    }

    public static void setLwpIpcProviderOpt(boolean value) {
        VALUES.put("LwpIpcProviderOpt", value);
    }

    public static void setLwpIpcInvalidDowngradeOpt(boolean value) {
        VALUES.put("LwpIpcInvalidDowngradeOpt", value);
    }

    public static void setLwpIpcRegisterCallbacksOpt(boolean value) {
        VALUES.put("LwpIpcRegisterCallbacksOpt", value);
    }

    public static void setLwpIpcBindServiceExpDowngradeOpt(boolean value) {
        VALUES.put("LwpIpcBindServiceExpDowngradeOpt", value);
    }

    public static void setLwpBuildConnectOpt(boolean value) {
        VALUES.put("LwpBuildConnectOpt", value);
    }

    public static void setLwpRpcCacheSendingOpt(boolean value) {
        VALUES.put("LwpRpcCacheSendingOpt", value);
    }

    public static void setLwpWifiGetConnectionOpt(boolean value) {
        VALUES.put("LwpWifiGetConnectionOpt", value);
    }

    public static void setLwpSingleModeOpt(boolean value) {
        VALUES.put("LwpSingleModeOpt", value);
    }
}

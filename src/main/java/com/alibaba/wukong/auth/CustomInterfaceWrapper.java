/*
 * Gives the upload code its host-app settings (device id, beta flag, user agents, app key, locale,
 * cache headers, low-power mode) and forwards flow alarms, picking the source by process. In the
 * main process the host's WKManager.CustomInterface is used directly, with the base class's values
 * when it is null. In any other process each call is a ContentResolver.call to
 * CustomInterfaceProvider.PROVIDER_URI, with the method name and this app's uid as argument; the
 * answer is read from the "res" key of the returned Bundle. Most getters fall back to the local
 * customInterface when that call throws, then to the base value. The constructor decides the
 * route, so it must run in each process before any getter is used.
 */
package com.alibaba.wukong.auth;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.ipc.CustomInterfaceProvider;

import java.util.Map;

import unnamed.AuthLogger;
import unnamed.SyncSwitches;

public class CustomInterfaceWrapper extends CustomInterfaceBase {

    /**
     * Read once when the object is created, so every later call takes the same branch for the life
     * of this wrapper.
     */
    public boolean mainProcess = Doraemon.isMainProcess();
    public Context context;
    public WKManager.CustomInterface customInterface;
    /**
     * Application uid as a decimal string, sent as the arg of every provider call.
     */
    public String appUid;

    public CustomInterfaceWrapper(WKManager.CustomInterface customInterface) {
        this.customInterface = customInterface;
        this.context = Doraemon.getContext();
        this.appUid = String.valueOf(CommonUtils.getApplicationUid(context));
        // In the main process the interface is handed to CustomInterfaceProvider; other processes
        // only call CustomInterfaceProvider.init and reach the host values through provider calls.
        if (mainProcess) {
            CustomInterfaceProvider.setCustomInterface(customInterface);
        } else {
            CustomInterfaceProvider.init(context);
        }
    }

    @Override
    public String getDeviceId(Context context) {
        if (mainProcess) {
            // The main process computes the id locally from the passed context; customInterface
            // plays no part here.
            return DeviceUtils.getLocalDeviceId(context);
        } else {
            try {
                // A null Bundle or an Exception both fall through to the local fallback below; a
                // missing "res" key yields "".
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getDeviceId", this.appUid, null);
                if (res != null) {
                    return res.getString("res", "");
                }
            } catch (Exception e) {
            }

            // Reached only when the provider gave nothing usable. A local id is computed only when
            // SyncSwitches.isDidOpt() is on; otherwise the result is "".
            if (SyncSwitches.isDidOpt()) {
                return DeviceUtils.getDeviceId(context, true);
            }
            return "";
        }
    }

    @Override
    public boolean isBeta() {
        if (mainProcess) {
            // A null customInterface means the base class default is used.
            return customInterface != null ? customInterface.isBeta() : super.isBeta();
        } else {

            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "isBeta", this.appUid, null);
                if (res != null) {
                    // A Bundle without "res" gives false, not the base default.
                    return res.getBoolean("res", false);
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("isBeta exp ", e.getMessage()), "base");
                // The local interface is consulted only when the call threw. A null Bundle skips
                // it and goes straight to super.isBeta().
                if (customInterface != null) {
                    return customInterface.isBeta();
                }
            }
            return super.isBeta();
        }
    }

    @Override
    public String getUserAgent() {
        // Seeded with the base value so it survives when no interface is set or the provider
        // returns a null Bundle.
        String ua = super.getUserAgent();
        if (mainProcess) {
            // When an interface is set, its value replaces the default even if that value is null.
            ua = this.customInterface != null ? this.customInterface.getUserAgent() : ua;
        } else {
            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getUserAgent", this.appUid, null);
                if (res != null) {
                    // A Bundle without "res" yields "" rather than the base default.
                    ua = res.getString("res", "");
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getUserAgent exp ", e.getMessage()), "base");
                ua = this.customInterface != null ? this.customInterface.getUserAgent() : ua;
            } finally {
                // Runs on every non-main path, so the logged value is whatever is returned,
                // including a fallback.
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getUserAgent ", ua), "base");
            }
        }
        return ua;
    }

    @Override
    public String getAppKey() {
        // Same routing and fallback order as getUserAgent, for the app key.
        String appKey = super.getAppKey();
        if (mainProcess) {
            appKey = this.customInterface != null ? this.customInterface.getAppKey() : appKey;
        } else {
            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getAppKey", this.appUid, null);
                if (res != null) {
                    appKey = res.getString("res", "");
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getAppKey exp ", e.getMessage()), "base");
                appKey = this.customInterface != null ? this.customInterface.getAppKey() : appKey;
            } finally {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getAppKey ", appKey), "base");
            }
        }
        return appKey;
    }

    @Override
    public String getCustomUA() {
        // Same routing and fallback order as getUserAgent, for the custom user agent.
        String ua = super.getCustomUA();
        if (mainProcess) {
            ua = this.customInterface != null ? this.customInterface.getCustomUA() : ua;
        } else {
            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getCustomUA", this.appUid, null);
                if (res != null) {
                    ua = res.getString("res", "");
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getCustomUA exp ", e.getMessage()), "base");
                ua = this.customInterface != null ? this.customInterface.getCustomUA() : ua;
            } finally {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getCustomUA ua ", ua), "base");
            }
        }
        return ua;
    }

    @Override
    public String getCustomLocale() {
        // Same routing and fallback order as getUserAgent, for the locale.
        String locale = super.getCustomLocale();
        if (mainProcess) {
            locale = this.customInterface != null ? this.customInterface.getCustomLocale() : locale;
        } else {
            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getCustomLocale", this.appUid, null);
                if (res != null) {
                    locale = res.getString("res", "");
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getCustomLocale exp ", e.getMessage()), "base");
                locale = this.customInterface != null ? this.customInterface.getCustomLocale() : locale;
            } finally {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getCustomLocale ", locale), "base");
            }
        }
        return locale;
    }

    @Override
    public Map<String, String> getCustomCacheHeaders() {
        // Seeded with the base headers. They are kept when the Bundle is null or carries no map.
        Map<String, String> headers = super.getCustomCacheHeaders();
        if (mainProcess) {
            headers = this.customInterface != null ? this.customInterface.getCustomCacheHeaders() : headers;
        } else {
            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getCustomCacheHeaders", this.appUid, null);
                if (res != null) {
                    // The map crosses processes wrapped in SerializableHeaders. A value of another
                    // type throws ClassCastException, which the catch turns into the local
                    // fallback.
                    SerializableHeaders tmp = (SerializableHeaders) res.getSerializable("res");
                    if (tmp != null) {
                        headers = tmp.getMap();
                    }
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getCustomCacheHeaders exp ", e.getMessage()), "base");
                headers = this.customInterface != null ? this.customInterface.getCustomCacheHeaders() : headers;
            } finally {
                // headers can be null here, in which case an empty string is logged.
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getCustomCacheHeaders ", headers != null ? headers.toString() : ""), "base");
            }
        }
        return headers;
    }

    @Override
    public int getLowPowerMode() {
        // Seeded with the base mode, which is kept only when the provider returns a null Bundle.
        int lowPowerMode = super.getLowPowerMode();
        if (mainProcess) {
            lowPowerMode = this.customInterface != null ? this.customInterface.getLowPowerMode() : lowPowerMode;
        } else {
            try {
                Bundle res = com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        this.context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "getLowPowerMode", this.appUid, null);
                if (res != null) {
                    // A Bundle without "res" gives 1, whatever the base default is.
                    lowPowerMode = res.getInt("res", 1);
                }
            } catch (Throwable e) {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getLowPowerMode exp ", e.getMessage()), "base");
                lowPowerMode = this.customInterface != null ? this.customInterface.getLowPowerMode() : lowPowerMode;

            } finally {
                AuthLogger.debug("CustomInterfaceWrapper", StringUtils.getAppendString("getLowPowerMode ", String.valueOf(lowPowerMode)), "base");
            }
        }
        return lowPowerMode;
    }

    @Override
    public void reportFlowAlarm(Map<String, String> attributes) {
        if (mainProcess) {
            if (this.customInterface != null) {
                this.customInterface.reportFlowAlarm(attributes);
            }
        } else {
            try {
                Bundle bundle = new Bundle();
                // Attributes travel under the same "res" key and SerializableHeaders wrapper that
                // getCustomCacheHeaders reads.
                bundle.putSerializable("res", new SerializableHeaders(attributes));
                com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver.call(
                        context.getContentResolver(),
                        CustomInterfaceProvider.PROVIDER_URI, "reportFlowAlarm", appUid, bundle);
            } catch (Exception e) {
                // The local interface reports only if the provider call threw an Exception; a
                // successful call does not report locally as well.
                if(this.customInterface != null){
                    this.customInterface.reportFlowAlarm(attributes);
                }
            }
        }

        // The base report runs on every path, after forwarding to the interface or provider.
        super.reportFlowAlarm(attributes);
    }

}

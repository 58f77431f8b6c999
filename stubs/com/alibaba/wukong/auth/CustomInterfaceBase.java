// Stand-in for the IM engine's default custom interface: the values the engine uses when the host app
// gives none.
package com.alibaba.wukong.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CustomInterfaceBase {

    public String getDeviceId(Context context) {
        return DeviceUtils.getLocalDeviceId(context);
    }

    public boolean isBeta() {
        return false;
    }

    public String getUserAgent() {
        return "";
    }

    public String getAppKey() {
        return "";
    }

    public String getCustomUA() {
        return "";
    }

    public String getCustomLocale() {
        return java.util.Locale.getDefault().toString();
    }

    public Map<String, String> getCustomCacheHeaders() {
        return new HashMap<>();
    }

    public int getLowPowerMode() {
        return 0;
    }

    public void reportFlowAlarm(Map<String, String> attributes) {
    }
}

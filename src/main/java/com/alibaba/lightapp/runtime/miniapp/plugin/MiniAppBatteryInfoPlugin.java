/*
 * Answers getBatteryInfo with {level, isCharging}, read from a BatteryInfo built with the event's
 * a() value, and then traces the reply. A null event, a() value or bridge context falls back to
 * the superclass; otherwise every action returns true.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.android.dingtalk.common.device.battery.BatteryInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

public class MiniAppBatteryInfoPlugin extends BasePlugin3 {
    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        super.onPrepare(jsApiRegistry);
        jsApiRegistry.addAction("getBatteryInfo");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (h5Event == null || h5Event.a() == null || h5BridgeContext == null) {
            return super.handleEvent(h5Event, h5BridgeContext);
        }
        if ("getBatteryInfo".equals(h5Event.a)) {
            // Each call builds its own BatteryInfo, so nothing is kept between calls.
            BatteryInfo batteryInfo = new BatteryInfo(h5Event.a());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("level", Integer.valueOf(batteryInfo.level));
            jSONObject.put("isCharging", Boolean.valueOf(batteryInfo.charging));
            h5BridgeContext.sendBridgeResult(jSONObject);
            RuntimeTrace.trace("MiniAppBatteryInfoPlugin", "handleEvent " + jSONObject);
        }
        return true;
    }
}

/*
 * Answers isScreenReaderEnabled with {screenReaderEnabled}, taken from the AccessibilityManager
 * that the event's a() value returns as a system service, and traces the reply. A null
 * AccessibilityManager gets error code 3. Only a null event, a() value or bridge context falls
 * back to the superclass; otherwise every action returns true.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.view.accessibility.AccessibilityManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

public class MiniAppAccessibilityPlugin extends BasePlugin3 {
    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        super.onPrepare(jsApiRegistry);
        jsApiRegistry.addAction("isScreenReaderEnabled");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (h5Event == null || h5Event.a() == null || h5BridgeContext == null) {
            return super.handleEvent(h5Event, h5BridgeContext);
        }
        if ("isScreenReaderEnabled".equals(h5Event.a)) {
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager) h5Event.a().getSystemService("accessibility");
            if (accessibilityManager == null) {
                h5BridgeContext.sendError(3, "am is null.");
            } else {
                JSONObject jSONObject = new JSONObject();
                // AccessibilityManager.isEnabled reports whether accessibility is on at all, not
                // whether a specific screen reader is running.
                jSONObject.put("screenReaderEnabled", Boolean.valueOf(accessibilityManager.isEnabled()));
                h5BridgeContext.sendBridgeResult(jSONObject);
                RuntimeTrace.trace("MiniAppAccessibilityPlugin", "handleEvent " + jSONObject);
            }
        }
        return true;
    }
}

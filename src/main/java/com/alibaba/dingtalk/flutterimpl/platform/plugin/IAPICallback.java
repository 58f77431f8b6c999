/*
 * Receives a plugin API response; onCallback does nothing unless overridden.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse;

public class IAPICallback {

    public void onCallback(FlutterAPIResponse p0) {
        
    }
}

/*
 * Answers getServerTime with {time} from ActivityUtils.getServerTime. For any other action on a
 * non-null event and context, nothing is sent, yet true is returned.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.ActivityUtils;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

/**
 * 此类说明 获取小程序 基本信息
 *
 */

public class MiniAppBaseInfoPlugin extends BasePlugin3 {
    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        super.onPrepare(jsApiRegistry);
        jsApiRegistry.addAction("getServerTime");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (h5Event == null || h5BridgeContext == null) {
            return super.handleEvent(h5Event, h5BridgeContext);
        }

        if ("getServerTime".equals(h5Event.a)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException from put is swallowed, so the reply can be an empty object.
                jsonObject.put("time", ActivityUtils.getServerTime());
            } catch (JSONException e) {
                // 忽略
            }
            h5BridgeContext.sendBridgeResult(jsonObject);
        }
        return true;
    }
}

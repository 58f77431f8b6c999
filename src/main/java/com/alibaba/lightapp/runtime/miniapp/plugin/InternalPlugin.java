/*
 * Unwraps an 'internal' bridge call into another action. The method param becomes the event's
 * action and args becomes its params, and the same event object is then sent to the H5Service
 * found by interface name. A call not from an H5Page, with empty params, with no method, or naming
 * internal itself gets error code 2; a missing H5Service gets code 3. Every internal call returns
 * true, and any other action goes to the superclass.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.service.H5Service;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import unnamed.MiniAppLogger;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

public class InternalPlugin extends BasePlugin3 {
    public static final String TAG = InternalPlugin.class.getSimpleName();

    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        super.onPrepare(jsApiRegistry);
        jsApiRegistry.addAction("internal");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if ("internal".equals(h5Event.a)) {
            if (h5Event.b instanceof H5Page) {
                JSONObject param = h5Event.e;
                // Null params and an empty object are treated alike.
                if (param != null && param.size() != 0) {
                    MiniAppLogger.log("mini_api", TAG,
                            new Object[]{"handle:" + param});
                    String string = H5Utils.getString(param, "method", "");
                    if (TextUtils.isEmpty(string)) {
                        MiniAppLogger.log("mini_api", TAG, new Object[]{"method is null"});
                        h5BridgeContext.sendError(2, "method is null");
                    } else if ("internal".equals(string)) {
                        MiniAppLogger.log("mini_api", TAG, new Object[]{"this method is not supported"});
                        h5BridgeContext.sendError(2, "this method is not supported");
                    } else {
                        // args is optional. Without it the rewritten event carries null params.
                        JSONObject jSONObject = H5Utils.getJSONObject(param, "args", null);
                        // The incoming event is changed in place, so its original action and
                        // params are gone from here on.
                        h5Event.a = string;
                        h5Event.e = jSONObject;
                        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                        if (h5Service == null) {
                            MiniAppLogger.log("mini_api", TAG, new Object[]{"h5Service is null"});
                            h5BridgeContext.sendError(3, "h5Service is null");
                        } else {
                            MiniAppLogger.log("mini_api", TAG,
                                    new Object[]{"sendEvent ", h5Event.a, h5Event.e});
                            h5Service.sendEvent(h5Event, h5BridgeContext);
                        }
                    }
                } else {
                    MiniAppLogger.log("mini_api", TAG, new Object[]{"param is null"});
                    h5BridgeContext.sendError(2, "param is null");
                }
            } else {
                MiniAppLogger.log("mini_api", TAG, new Object[]{"not from h5 page"});
                h5BridgeContext.sendError(2, "not from h5 page");
            }
            return true;
        }
        // Actions other than internal are left to the superclass.
        return super.handleEvent(h5Event, h5BridgeContext);
    }
}

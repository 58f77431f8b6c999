/*
 * Answers requestTemplateData by asking OpenAppAuthIService for a user message code for the
 * calling app and returning it to the page as formId. The request is asynchronous: handleEvent
 * returns true at once, and the callback later sends either the code or an error carrying the
 * service's code and message.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.rpc.OpenAppAuthIService;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import unnamed.LoadCallback;
import unnamed.MiniAppLogger;
import unnamed.JsApiRegistry;
import unnamed.ServiceManager;

public class MiniDataPlugin extends MiniBasePlugin {

    @Override
    public void onPrepare(JsApiRegistry registry) {
        registry.register("requestTemplateData");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, final H5BridgeContext context) {
        String action = h5Event.a;

        if ("requestTemplateData".equals(action)) {
            final String miniAppId = getAppId(h5Event, context);
            // codeType defaults to 0 when the param is absent.
            int codeType = H5Utils.getInt(h5Event.e, "codeType", 0);
            MiniAppLogger.log("mini_data", "MiniDataPlugin", new Object[]{"requestTemplateData.call", "miniAppId=", miniAppId, "codeType=", codeType});
            // With no app id, getAppId has already sent error 10005 if the page was missing;
            // otherwise the call returns true without any reply.
            if (miniAppId != null) {
                final OpenAppAuthIService authIService = ServiceManager.getService(OpenAppAuthIService.class);
                authIService.getUserAppMsgCode(miniAppId, codeType, new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object result) {
                        // The service result is cast to a string and sent as formId, e.g.
                        // {"formId":"abc"}.
                        String data = (String) result;
                        if (context != null) {
                            JSONObject json = new JSONObject();
                            json.put("formId", data);
                            context.sendBridgeResult(json);
                            MiniAppLogger.log("mini_data", "MiniDataPlugin", new Object[]{"requestTemplateData.success", data});
                        }
                    }

                    @Override
                    public void onException(String errorCode, String message, Throwable th) {
                        if (context != null) {
                            // Error replies pass the service's code through unchanged, as a
                            // string.
                            JSONObject result = buildErrorResult(errorCode, message);
                            context.sendBridgeResult(result);
                            MiniAppLogger.log("mini_data", "MiniDataPlugin", new Object[]{"requestTemplateData.fail", errorCode, message});
                        }
                    }
                });
            }
            return true;
        }
        return super.handleEvent(h5Event, context);
    }
}

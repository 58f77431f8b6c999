package com.alibaba.lightapp.runtime.ariver.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

/** Helpers of the newer (ariver) mini-app container. */
public final class TheOneAppUtils {
    private TheOneAppUtils() {
    }

    /** The model the container holds for the app, or null when it holds none. */
    public static AppModel getAllAppModel(String appId) {
        return RVProxy.get(RVResourceManager.class).getAppModel(appId);
    }

    /** Sends an event with its data to the running app. */
    public static void sendToAppWrapData(com.alibaba.ariver.app.api.App app, String event,
            com.alibaba.fastjson.JSONObject data, Object callback) {
        if (app != null) {
            app.sendEvent(event, data);
        }
    }
}

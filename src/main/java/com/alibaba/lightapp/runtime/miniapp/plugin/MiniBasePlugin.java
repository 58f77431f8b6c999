/*
 * Shared helpers for mini app plugins: reading the app id and context from an event, building
 * error replies, and sending success or error replies only while FeatureSwitch is enabled.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import unnamed.FeatureSwitch;
import unnamed.BasePlugin3;

/**
 * Base plugin
 */
public class MiniBasePlugin extends BasePlugin3 {

    /**
     * Returns the page's appId param, or null when there is no event or no page; a missing page
     * also sends error 10005 if a context exists.
     */
    protected static String getAppId(H5Event h5Event, H5BridgeContext context) {
        if (h5Event == null) {
            return null;
        }

        H5Page h5Page = h5Event.b();
        if (h5Page == null) {
            if (context != null) {
                context.sendError(10005, "page is null");
            }
            return null;
        }

        return H5Utils.getString(h5Page.getParams(), "appId");
    }

    protected static Context getContext(H5Event h5Event) {
        if (h5Event == null) {
            return null;
        }

        return h5Event.a();
    }

    /**
     * The error code is stored exactly as the string given, e.g. ("5", "x") gives
     * {"error":"5","errorMessage":"x"}.
     */
    protected static JSONObject buildErrorResult(String error, String errorMessage) {
        JSONObject json = new JSONObject();
        json.put("error", error);
        json.put("errorMessage", errorMessage);
        return json;
    }

    /**
     * With the switch off nothing is sent, so the page gets no reply at all.
     */
    protected static void sendSuccessIfAllowed(H5BridgeContext context) {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }

        if (context != null) {
            context.sendSuccess();
        }
    }

    protected static void sendErrorIfAllowed(H5BridgeContext context, String errorMessage) {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }

        JSONObject result = new JSONObject();
        // Error code 4 is used for every message passed in.
        result.put("error", 4);
        result.put("errorMessage", errorMessage);
        if (context != null) {
            context.sendBridgeResult(result);
        }
    }
}

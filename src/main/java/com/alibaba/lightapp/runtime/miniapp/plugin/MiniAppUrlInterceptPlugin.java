/*
 * Clears page titles that look like web addresses. When a received-title event carries a title
 * starting with http, the title is blanked both in the event params and on the activity, and the
 * method then returns false.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

/**
 * <p/>
 * URL Intercept拦截器
 */
public class MiniAppUrlInterceptPlugin extends BasePlugin3 {

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.register("h5PageReceivedTitle");
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Events without params return false before the action is checked, so they never reach the
        // base class.
        if (h5Event == null || h5Event.e == null) {
            return false;
        }

        if (TextUtils.equals(h5Event.a, "h5PageReceivedTitle")) {
            String title = h5Event.e.getString("title");
            if (!TextUtils.isEmpty(title) && (title.startsWith("http") || title.startsWith("https"))) {
                h5Event.e.put("title", "");

                Activity activity = h5Event.a();
                if (activity != null) {
                    activity.setTitle("");
                }
            }

            return false;

        } else {
            return super.interceptEvent(h5Event, h5BridgeContext);
        }
    }

}

/*
 * Routes switchTab and setTabBar calls to the tab bar object of the calling mini app.
 * interceptEvent hands events from an H5Activity to the base class and sends events from any other
 * activity straight to handleEvent. handleEvent finds the app in MiniAppRegistry by the page's
 * appId and lets its tabBar decide the result.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

import unnamed.MiniAppInfo;
import unnamed.MiniAppRegistry;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

/**
 * <p/>
 * 注册TabBar相关的MiniJSApi
 */
public class MiniAppSessionTabBarPlugin extends BasePlugin3 {

    @Override
    public void onPrepare(JsApiRegistry registry) {
        registry.register("switchTab");
        registry.register("setTabBar");
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (h5Event == null || h5Event.a() == null) {
            return super.interceptEvent(h5Event, h5BridgeContext);
        }

        // There is no action filter here, so every event from an activity that is not an
        // H5Activity reaches handleEvent.
        if (h5Event.a() instanceof H5Activity) {
            return super.interceptEvent(h5Event, h5BridgeContext);
        } else {
            return handleEvent(h5Event, h5BridgeContext);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event == null || event.b() == null) {
            return super.handleEvent(event, context);
        }

        H5Page h5Page = event.b();
        if (h5Page != null && h5Page.getParams() != null) {
            String appId = h5Page.getParams().getString("appId");
            // Without an appId, or without a registered app for it, the event goes to the base
            // class.
            if (TextUtils.isEmpty(appId)) {
                return super.handleEvent(event, context);
            }

            MiniAppInfo appInfo = MiniAppRegistry.getInstance().getAppInfo(appId);
            if (appInfo == null) {
                return super.handleEvent(event, context);
            }

            // A missing context, or an app without a tab bar, returns false and leaves the event
            // unhandled instead of deferring to the base class.
            if (!(event != null && context != null)) {
                return false;
            }

            if (appInfo.tabBar == null) {
                return false;
            }

            // The tab bar's own return value decides whether the event counts as handled.
            return appInfo.tabBar.handle(event);
        }

        return super.handleEvent(event, context);
    }
}

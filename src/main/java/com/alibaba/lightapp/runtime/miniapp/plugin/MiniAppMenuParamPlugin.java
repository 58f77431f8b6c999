/*
 * Stores share-menu and back-home flags in the current page's parameter Bundle. setShowShareMenu
 * writes the showShareMenu param (default true), hideShareMenu writes false, and showBackHome sets
 * SHOW_BACK_HOME to true. A missing page or Bundle is reported through AnimationUtil.sendError
 * with code 3; otherwise success is sent.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.os.Bundle;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import unnamed.AnimationUtil;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;

public class MiniAppMenuParamPlugin extends BasePlugin3 {
    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.addAction("setShowShareMenu");
        registry.addAction("hideShareMenu");
        registry.addAction("showBackHome");
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.a;
        H5Page h5Page = null;
        // The instanceof test already rejects null. Any non-page target leaves h5Page null and
        // leads to the error path.
        if (event.b != null && event.b instanceof H5Page) {
            h5Page = (H5Page) event.b;
        }
        if ("setShowShareMenu".equals(action)) {
            boolean showShareMenu = H5Utils.getBoolean(event.e, "showShareMenu", true);
            setSharePopMenu(h5Page, showShareMenu, context);
        } else if ("hideShareMenu".equals(action)) {
            setSharePopMenu(h5Page, false, context);
        } else if ("showBackHome".equals(action)) {
            if (h5Page == null) {
                AnimationUtil.sendError(context, 3);
            } else {
                Bundle params = h5Page.getParams();
                if (params == null) {
                    AnimationUtil.sendError(context, 3);
                } else {
                    params.putBoolean("SHOW_BACK_HOME", true);
                    if (context != null) {
                        context.sendSuccess();
                    }
                }
            }
        }
        // True is returned for every action, including unlisted ones, which get no callback.
        return true;
    }

    /**
     * Shared by both share-menu actions, which differ only in the value passed for show.
     */
    private static void setSharePopMenu(H5Page h5Page, boolean show, H5BridgeContext context) {
        if (h5Page == null) {
            AnimationUtil.sendError(context, 3);
            return;
        }
        Bundle params = h5Page.getParams();
        if (params == null) {
            AnimationUtil.sendError(context, 3);
            return;
        }
        params.putBoolean("SHOW_SHARE_POP_MENU", show);
        if (context != null) {
            context.sendSuccess();
        }
    }

    @Override
    public void onRelease() {
    }

}

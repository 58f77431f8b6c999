/*
 * Saves a custom pop menu on the page for setCustomPopMenu. Each menus entry with a non-empty name
 * is copied as {name, menuIconFont} into a list, which is stored as the page extra
 * setCustomPopMenu, and success is replied. A missing menus array gets INVALID_PARAM. A list left
 * empty, or any Throwable, gets error code 2. The method returns true for every action.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.util.H5Log;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

public class MiniAppCustomMenuPlugin extends BasePlugin3 {
    @Override
    public void onPrepare(JsApiRegistry jsApiRegistry) {
        super.onPrepare(jsApiRegistry);
        jsApiRegistry.addAction("setCustomPopMenu");
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if ("setCustomPopMenu".equals(h5Event.a)) {
            try {
                JSONObject jSONObject = h5Event.e;
                if (jSONObject != null) {
                    JSONArray jSONArray = jSONObject.getJSONArray("menus");
                    if (jSONArray == null) {
                        h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
                        return true;
                    }
                    // The menu is stored only when the event's b field is an H5Page.
                    if (h5Event.b instanceof H5Page) {
                        H5Page page = h5Event.b();
                        List arrayList = new ArrayList();
                        int size = jSONArray.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject entry = jSONArray.getJSONObject(i);
                            // Null entries and entries with an empty name are skipped instead of
                            // failing the whole call.
                            if (entry != null) {
                                String name = entry.getString("name");
                                if (!TextUtils.isEmpty(name)) {
                                    JSONObject item = new JSONObject();
                                    item.put("name", name);
                                    // menuIconFont defaults to an empty string when absent.
                                    item.put("menuIconFont",
                                            H5Utils.getString(entry, "menuIconFont", ""));
                                    arrayList.add(item);
                                }
                            }
                        }
                        // For example, menus [{name:'A'},{name:''}] stores one item {name:'A',
                        // menuIconFont:''}, while [{name:''}] stores nothing and replies 'set
                        // custom menus fail'.
                        if (arrayList.size() > 0) {
                            page.setExtra("setCustomPopMenu", arrayList);
                            JSONObject result = new JSONObject();
                            result.put("success", Boolean.valueOf(true));
                            h5BridgeContext.sendBridgeResult(result);
                        } else {
                            h5BridgeContext.sendError(2, "set custom menus fail");
                        }
                    }
                }
            } catch (Throwable th) {
                // Any failure while reading params or saving the menu is logged and answered with
                // the same message as an empty list.
                H5Log.e("MiniAppCustomMenuPlugin", th);
                if (h5BridgeContext != null) {
                    h5BridgeContext.sendError(2, "set custom menus fail");
                }
            }
        }
        return true;
    }
}

/*
 * Opens the native region selector for chooseDistrict and relays the chosen region back to the
 * page. A local broadcast receiver, registered in onPrepare, listens for selector_region intents.
 * It turns their extras into a sendDistrictEvent payload, sent through the last event this plugin
 * handled. onRelease unregisters that receiver, so each onPrepare needs a matching onRelease.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.AnimationUtil;
import unnamed.AppContextHolder;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;
import unnamed.NumberParser;

public class MiniAppRegisterDistrictPlugin extends BasePlugin3 {

    /**
     * Written by every handleEvent call that passes the null check. The receiver sends through it,
     * so the result goes to whichever page event came last.
     */
    H5Event event;

    private BroadcastReceiver receiver;

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.addAction("chooseDistrict");
        // Registered once per onPrepare, independent of any chooseDistrict call, so every
        // selector_region broadcast received while prepared is forwarded.
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent != null && "selector_region".equals(intent.getAction())) {
                    String region = intent.getStringExtra("region_key");
                    String regionName = intent.getStringExtra("regionName");
                    String regionFullName = intent.getStringExtra("regionFullName");
                    // In the payload the region_key extra becomes region and the tempCode extra
                    // becomes regionCode.
                    String regionCode = intent.getStringExtra("tempCode");
                    JSONObject paramJSON = new JSONObject();
                    try {
                        paramJSON.put("region", region);
                        paramJSON.put("regionName", regionName);
                        paramJSON.put("regionFullName", regionFullName);
                        paramJSON.put("regionCode", regionCode);
                    } catch (JSONException e) {
                        // ignore
                    }

                    AnimationUtil.sendEvent(event, "sendDistrictEvent", paramJSON);
                    RuntimeTrace.trace(MiniAppRegisterDistrictPlugin.class.getSimpleName(), "onReceive " + paramJSON);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("selector_region");
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event == null || event.a() == null || event.e == null || context == null) {
            return super.handleEvent(event, context);
        }
        this.event = event;
        JSONObject params = event.e;

        if ("chooseDistrict".equals(event.a)) {
            RuntimeTrace.trace(MiniAppRegisterDistrictPlugin.class.getSimpleName(),
                    "handleEvent action=" + event.a + ", " + params);
            String str = params.getString("region");
            NumberParser.toBoolean(params.getBoolean("usingPush"), false);
            // A missing is_screen_district param gives false.
            boolean isScreenDistrict = NumberParser.toBoolean(params.getBoolean("is_screen_district"), false);
            NumberParser.toBoolean(params.getBoolean("needDistrict"), false);
            Bundle hashMap = new Bundle();
            hashMap.putString("region_key", str);
            hashMap.putBoolean("is_screen_district", isScreenDistrict);
            // The region level is fixed at 4 on every call; no param changes it.
            hashMap.putInt("region_level", 4);
            ContactInterface.getInstance().startRegionSelector(event.a(), hashMap);
            // Success is sent as soon as the selector starts; the chosen region arrives later
            // through the broadcast receiver.
            context.sendSuccess();
        }
        return true;
    }

    @Override
    public void onRelease() {
        // Uses the same application context as registration, so the receiver is removed from the
        // same LocalBroadcastManager it was added to.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(this.receiver);
        }
        super.onRelease();
    }

}

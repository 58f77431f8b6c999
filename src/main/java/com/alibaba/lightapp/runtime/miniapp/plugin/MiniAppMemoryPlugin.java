/*
 * Lets a page subscribe to the system's trim-memory callbacks. startMemoryWarning registers a
 * ComponentCallbacks2 on the event's activity, stopMemoryWarning unregisters it, and onRelease
 * unregisters it again at teardown. Each onTrimMemory call is pushed to the page as a
 * memoryWarningEvent carrying the level, sent through the last event this plugin handled.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.AnimationUtil;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;

/**
 * 内存报警监听
 */
public class MiniAppMemoryPlugin extends BasePlugin3 {
    private MemoryWarningCallbacks memoryCallbacks;
    private Activity activity;
    /**
     * Overwritten by every event that passes the null check, not only by start; the callbacks send
     * through whichever event came last.
     */
    private H5Event event;

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.addAction("startMemoryWarning");
        registry.addAction("stopMemoryWarning");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event == null || event.a() == null || context == null) {
            return super.handleEvent(event, context);
        }
        this.event = event;
        // The activity is refreshed on each event, so stop unregisters from the activity carried
        // by the stop event.
        this.activity = event.a();

        RuntimeTrace.trace(MiniAppMemoryPlugin.class.getSimpleName(), "handleEvent " + event.a);

        if ("startMemoryWarning".equals(event.a)) {
            // A second start unregisters the previous instance before replacing the reference,
            // so stop and onRelease only ever have the latest instance to unregister.
            if (this.memoryCallbacks != null) {
                this.activity.unregisterComponentCallbacks(this.memoryCallbacks);
            }
            this.memoryCallbacks = new MemoryWarningCallbacks();
            this.activity.registerComponentCallbacks(memoryCallbacks);
        } else if ("stopMemoryWarning".equals(event.a)) {
            this.activity.unregisterComponentCallbacks(memoryCallbacks);
        }

        // Success is sent for any action that passes the null check, including unmatched ones.
        context.sendSuccess();
        return true;
    }

    @Override
    public void onRelease() {
        if (this.activity != null && this.memoryCallbacks != null) {
            this.activity.unregisterComponentCallbacks(this.memoryCallbacks);
        }

        super.onRelease();
    }

    final class MemoryWarningCallbacks implements ComponentCallbacks2 {
        private MemoryWarningCallbacks() {
        }

        public final void onConfigurationChanged(Configuration configuration) {
        }

        /**
         * onLowMemory and configuration changes are ignored; only trim levels reach the page.
         */
        public final void onLowMemory() {
        }

        public final void onTrimMemory(int level) {
            JSONObject result = new JSONObject();
            // The level is the raw int from the system, e.g. {"level": 80} for
            // TRIM_MEMORY_COMPLETE.
            result.put("level", level);
            AnimationUtil.sendEvent(event, "memoryWarningEvent", result);
            RuntimeTrace.trace(MiniAppMemoryPlugin.class.getSimpleName(), "onTrimMemory " + result);
        }
    }
}

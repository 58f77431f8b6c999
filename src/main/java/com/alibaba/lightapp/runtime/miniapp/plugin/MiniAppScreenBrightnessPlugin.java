/*
 * Serves three page calls for screen control: reading the system brightness, setting the window
 * brightness together with the system brightness setting, and keeping the screen on. handleEvent
 * stores the calling activity in a field before dispatching, and readScreenBrightness and the
 * setter branches read it from there, so they rely on that assignment coming first. onRelease
 * drops the activity reference. An event with a valid activity and context but an unknown action
 * still returns true, without a reply.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;

import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;
import unnamed.NumberParser;

public class MiniAppScreenBrightnessPlugin extends BasePlugin3 {

    /**
     * Set on every handled event and cleared in onRelease, so it holds the activity of the most
     * recent call.
     */
    private Activity activity;

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);

        registry.register("getScreenBrightness");
        registry.register("setScreenBrightness");
        registry.register("setKeepScreenOn");
    }

    @Override
    public void onRelease() {
        this.activity = null;
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        // A missing event, activity or context goes to the base class, so the branches below can
        // use activity and context without further null checks.
        if (event == null || event.a() == null || context == null) {
            return super.handleEvent(event, context);
        }
        String action = event.a;
        this.activity = event.a();

        if ("getScreenBrightness".equals(action)) {
            JSONObject result = new JSONObject();
            float currentBrightness = readScreenBrightness();
            result.put("brightness", currentBrightness);
            result.put("success", true);
            context.sendBridgeResult(result);

            RuntimeTrace.trace("H5ScreenBrightnessPlugin", "getScreenBrightness currentBrightness: " + result);
        } else if ("setScreenBrightness".equals(action)) {
            JSONObject param = event.e;
            if (param == null || !param.containsKey("brightness")) {
                context.sendError(2, "param is invalid. not contain brightness value.");
                return true;
            }
            // 0.0 is passed as the fallback, and any value of 0 or less is rejected by the next
            // check.
            float value = NumberParser.parseFloat(param.getFloat("brightness"), 0.0F);
            float screenBrightness = 255;

            // Only values strictly between 0 and 1 pass: 0.5 is accepted, while 0 and 1.0 both get
            // error 2.
            if (value <= 0 || value >= 1) {
                context.sendError(2, "param is invalid. brightness > 0  && brightness < 1");
                return true;
            }

            try {
                RuntimeTrace.trace("H5ScreenBrightnessPlugin", "" + "value before" + value + " value after" + value * screenBrightness);
                Window localWindow = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                // The window brightness is value*255/255, which is value itself; e.g. 0.4 sets 0.4
                // on this window, while the system setting gets (int)(255*0.4) = 102.
                localLayoutParams.screenBrightness = value * screenBrightness / 255.0F;
                localWindow.setAttributes(localLayoutParams);
                // Writing the system setting can throw. The catch only traces it, and success is
                // still sent to the page afterwards.
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness", (int) (screenBrightness * value));

            } catch (Exception ex) {
                RuntimeTrace.trace("H5ScreenBrightnessPlugin", "setScreenBrightness exception:" + ex);
            }

            context.sendBridgeResult("success", true);
        } else if ("setKeepScreenOn".equals(action)) {
            JSONObject param = event.e;
            if (param == null || !param.containsKey("keepScreenOn")) {
                context.sendError(2, "param is invalid. not contain keepScreenOn value.");
                return true;
            }

            // Only a real Boolean true sets the flag; a string "true" or any other value clears
            // it.
            if (Boolean.TRUE.equals(param.get("keepScreenOn"))) {
                // keep screen on.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                // screen leave to system control.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (context != null) context.sendSuccess();
        }
        return true;
    }

    private float readScreenBrightness() {
        float currentBrightness = 0;
        try {
            int brightness = Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
            // The stored value is divided by 255 to map onto the 0–1 range that
            // setScreenBrightness accepts, so 102 reads back as 0.4. On any exception 0 is
            // returned.
            currentBrightness = brightness / 255.0f;

        } catch (Exception ex) {
            RuntimeTrace.trace("H5ScreenBrightnessPlugin", "getScreenBrightness exception:" + ex);
        }
        return currentBrightness;
    }
}

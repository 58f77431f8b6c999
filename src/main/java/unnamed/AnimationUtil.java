package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebulacore.core.H5PageImpl;

/**
 * Helpers of the mini-app container: bridge replies and page events, the params an activity was
 * opened with, its transition animations and the start of a container activity.
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    public static void sendError(H5BridgeContext context, int error) {
        if (context != null) {
            context.sendError(error, "");
        }
    }

    public static void sendError(H5BridgeContext context, int error, String message) {
        if (context != null) {
            context.sendError(error, message);
        }
    }

    /** An error reply that also carries the cause's code and message. */
    public static void sendErrorWithCode(H5BridgeContext context, int error, String message, Integer code, String causeMessage) {
        if (context == null) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("error", error);
        result.put("errorMessage", message);
        result.put("errorCode", code);
        result.put("errorDetail", causeMessage);
        context.sendBridgeResult(result);
    }

    /** Sends a page event to the page the event came from. */
    public static void sendEvent(H5Event event, String name, JSONObject data) {
        if (event == null) {
            return;
        }
        H5Page page = event.b();
        if (page instanceof H5PageImpl) {
            ((H5PageImpl) page).sendEvent(name, data);
        }
    }

    /** The params an activity was opened with: the intent's extras. */
    public static Bundle getActivityBundle(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getExtras();
    }

    /**
     * The enter and exit animations of a container activity: action 0 opens, sliding in; action 1
     * closes, sliding out.
     */
    public static Pair<Integer, Integer> getTransitionAnim(Intent intent, boolean enter, int action) {
        if (action == 1) {
            return new Pair<>(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
        return new Pair<>(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static Pair<Integer, Integer> getAnimations(Intent intent, boolean enter, int action) {
        return getTransitionAnim(intent, enter, action);
    }

    /** Only real mini-app ids (digits) are preloaded. */
    public static boolean isPreloadableAppId(String appId) {
        return !TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId);
    }

    /** Page params as the container takes them: a copy, never null. */
    public static Bundle processParam(Bundle bundle) {
        return bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public static String replacePlaceholder(String text, String placeholder, String value) {
        if (text == null || placeholder == null) {
            return text;
        }
        return text.replace(placeholder, value == null ? "" : value);
    }

    /** Starts the container activity class with the intent's extras, as a new task if asked. */
    public static void startActivity(Intent intent, Context context, Class<?> activityClass, boolean newTask) {
        Intent start = new Intent(intent);
        start.setClass(context, activityClass);
        if (newTask || !(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }
}

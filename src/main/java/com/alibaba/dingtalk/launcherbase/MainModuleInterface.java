package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.photoui.PhotoBrowserActivity;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.laiwang.photokit.browser.PhotoObject;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AlarmMessage;
import unnamed.AppContextHolder;
import unnamed.UserEngine;

/**
 * Entry point of the main module: cloud switches by module and key, page routing, alarms. Got
 * through PluginManager (getInstance, getInterfaceImpl and x are the same accessor); with no
 * implementation registered this class itself answers.
 *
 * <p>Switches answer the caller's default until a value is delivered for module and key.
 */
public class MainModuleInterface extends BasePlugin {
    private static final String TAG = "MainModuleInterface";

    /** Page the chat notifications open; the query carries the conversation. */
    public static final String CHAT_PAGE_URL = "rimet://page/chat";

    private final Map<String, String> configs = new java.util.concurrent.ConcurrentHashMap<>();

    public static MainModuleInterface getInstance() {
        return PluginManager.getInstance().getPlugin(MainModuleInterface.class);
    }

    public static MainModuleInterface getInterfaceImpl() {
        return getInstance();
    }

    public static MainModuleInterface x() {
        return getInstance();
    }

    /** Delivers a switch value for module and key (as text, e.g. "true" or "42"). */
    public void putConfig(String module, String key, String value) {
        configs.put(module + "." + key, value);
    }

    private String config(String module, String key) {
        return configs.get(module + "." + key);
    }

    public String getConfigString(String module, String key, String defaultValue) {
        String value = config(module, key);
        return value != null ? value : defaultValue;
    }

    public boolean getConfigBoolean(String module, String key, boolean defaultValue) {
        String value = config(module, key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public boolean getBoolean(String module, String key, boolean defaultValue) {
        return getConfigBoolean(module, key, defaultValue);
    }

    public boolean a(String module, String key, boolean defaultValue) {
        return getConfigBoolean(module, key, defaultValue);
    }

    public boolean getBooleanConfig(String module, String key, boolean defaultValue) {
        return getConfigBoolean(module, key, defaultValue);
    }

    public boolean getBooleanSetting(String module, String key, boolean defaultValue) {
        return getConfigBoolean(module, key, defaultValue);
    }

    public boolean getModuleBoolean(String module, String key, boolean defaultValue) {
        return getConfigBoolean(module, key, defaultValue);
    }

    public boolean isSwitchOn(String module, String key, boolean defaultValue) {
        return getConfigBoolean(module, key, defaultValue);
    }

    public String getString(String module, String key, String defaultValue) {
        return getConfigString(module, key, defaultValue);
    }

    public String getModuleString(String module, String key, String defaultValue) {
        return getConfigString(module, key, defaultValue);
    }

    /** A general-module value by key, or null. */
    public String getConfigValue(String key) {
        return config("general", key);
    }

    public boolean isCoopBadgeEnabled() {
        return getConfigBoolean("general", "coop_badge_enabled", false);
    }

    public long getCurrentUid() {
        return UserEngine.getInstance().getCurrentUid();
    }

    public long g() {
        return getCurrentUid();
    }

    public String getChatPageUrl() {
        return CHAT_PAGE_URL;
    }

    public String getLaunchCategory() {
        return Intent.CATEGORY_DEFAULT;
    }

    /** Opens uri in the app's page that handles it; false when none does. */
    public boolean openUri(Activity activity, Uri uri, Bundle extras) {
        return open(activity, uri, extras);
    }

    public boolean openUrl(Context context, Uri uri, Bundle extras) {
        return open(context, uri, extras);
    }

    /** Opens the url that args hold under "url". */
    public boolean openUrl(Activity activity, Bundle args) {
        String url = args == null ? null : args.getString("url");
        return url != null && open(activity, Uri.parse(url), args);
    }

    public boolean handleUri(Activity activity, Uri uri, Bundle extras) {
        return open(activity, uri, extras);
    }

    private static boolean open(Context context, Uri uri, Bundle extras) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no page for " + uri);
            return false;
        }
    }

    /** Opens the system picker for an image or video; the pick comes back to the activity. */
    public void openAlbum(Activity activity, String type, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(type == null ? "image/*" : type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no album");
        }
    }

    public void startAlbumForResult(FragmentActivity activity, int requestCode, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no album");
        }
    }

    /** Shows the photos in the photo browser, starting at current. */
    public void previewPhotos(Activity activity, PhotoObject[] photos, PhotoObject current, boolean showActions, Bundle extras) {
        if (activity == null || photos == null) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (PhotoObject photo : photos) {
            urls.add(photo.url);
        }
        activity.startActivity(new Intent(activity, PhotoBrowserActivity.class)
                .putStringArrayListExtra(PhotoBrowserActivity.EXTRA_PHOTOS, urls)
                .putExtra(PhotoBrowserActivity.EXTRA_CURRENT, Math.max(0, urls.indexOf(current == null ? null : current.url))));
    }

    // Alarms go to the monitoring backend, which this build has not: they are logged.

    public void sendAlarm(AlarmMessage message, String type, int sampleRate) {
        Log.i(TAG, "alarm " + type);
    }

    public void reportAlarm(AlarmMessage message, int sampleRate) {
        Log.i(TAG, "alarm");
    }

    public void a(AlarmMessage message, String type, int sampleRate) {
        sendAlarm(message, type, sampleRate);
    }

    public void a(String robot, Map<String, String> params) {
        sendRobotAlarm(robot, params);
    }

    public void robotAlarm(String robot, Map<String, String> params, int sampleRate) {
        Log.i(TAG, "robot alarm " + params);
    }

    public void sendRobotAlarm(String robot, Map<String, String> params) {
        Log.i(TAG, "robot alarm " + params);
    }

    public void onPasswordReady() {
    }

    public static void onInactiveAccountActivated() {
    }

    /**
     * Restarts the app: the given intent, or the launcher activity when it names neither a page nor
     * an action, starts as a new task over a cleared one.
     */
    public void relaunch(Intent intent) {
        Context context = AppContextHolder.getInstance().getApplication();
        Intent start = intent;
        if (start == null || start.getComponent() == null && start.getAction() == null) {
            start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(start);
    }

    /** An alarm that carries the reporting SDK's version as its extra. */
    public void reportAlarmWithExtra(AlarmMessage message, String extra, int sampleRate) {
        Log.i(TAG, "alarm, extra " + extra);
    }

    public void reportAlarm(AlarmMessage message, String type, int sampleRate) {
        sendAlarm(message, type, sampleRate);
    }

    /** Opens the page of the URL from the context (the page-switch listener hears it); no page for it is only logged. */
    public void navigate(android.content.Context context, android.net.Uri uri, android.os.Bundle extras) {
        if (context == null || uri == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        unnamed.SpmTracker.getInstance().onPageSwitch(uri.toString());
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w(TAG, "no page for " + uri);
        }
    }
}

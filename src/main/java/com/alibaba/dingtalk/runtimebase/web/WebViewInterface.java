package com.alibaba.dingtalk.runtimebase.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/**
 * Entry point of the web runtime: opens a url. Got through PluginManager (getInstance,
 * getInterfaceImpl and a are the same accessor); without a registered implementation this class
 * answers, handing the url to whatever page of the device views it.
 */
public class WebViewInterface {
    private static final String TAG = "WebViewInterface";

    public static WebViewInterface getInstance() {
        return PluginManager.getInstance().getPlugin(WebViewInterface.class);
    }

    public static WebViewInterface getInterfaceImpl() {
        return getInstance();
    }

    public static WebViewInterface a() {
        return getInstance();
    }

    /** Opens url; from names the caller's scene and may be null or empty. */
    public void openUrl(Context context, String url, String from) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no page views " + url);
        }
    }

    public void a(Context context, String url, String from) {
        openUrl(context, url, from);
    }
}

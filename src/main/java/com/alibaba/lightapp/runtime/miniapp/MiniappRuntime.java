package com.alibaba.lightapp.runtime.miniapp;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;

/** The mini-app runtime: whether its framework is ready, and app authorization on open. */
public final class MiniappRuntime {
    private static final MiniappRuntime INSTANCE = new MiniappRuntime();

    public static MiniappRuntime a() {
        return INSTANCE;
    }

    public static MiniappRuntime getInstance() {
        return INSTANCE;
    }

    /** Whether the mini-app framework is set up. */
    public boolean c() {
        return TheOneLauncher.getInstance().isFrameworkInited();
    }

    /**
     * Opens the org's authorization page for the app at url when the org asks the user to
     * authorize it first; returns whether it did. No org policy asks for one in this build.
     */
    public boolean a(String url, Context context, String corpId, Bundle extras) {
        return false;
    }

    /** The outcome of opening a link: 200 when it opened, else the fallback to open instead. */
    public static final class OpenResult {
        public int openStatus;
        public String miniAppId;
        public String fallbackUrl;
    }

    /** Told the outcome of opening a link. */
    public interface HandleMiniAppCallback {
        void openMiniResult(OpenResult openResult);
    }

    /**
     * Opens a light-app link: a web page (http, https) or a micro app's page opens in the web
     * container, an open_mini_app link with a miniAppId in a mini-app host; any other link does
     * not open (404) and its fallback is handed back.
     */
    public void openMiniApp(Context context, String url, Bundle bundle, HandleMiniAppCallback callback) {
        OpenResult result = new OpenResult();
        android.net.Uri uri = url == null ? null : android.net.Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            result.miniAppId = uri.getQueryParameter("miniAppId");
            result.fallbackUrl = uri.getQueryParameter("fallbackUrl");
        }
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Bundle params = bundle == null ? new Bundle() : bundle;
            params.putString("url", url);
            unnamed.ActivityLauncher.launch(context, params);
            result.openStatus = 200;
        } else if (result.miniAppId != null && "/action/open_mini_app".equals(uri.getPath())) {
            unnamed.MiniAppUrlParser.start(context, unnamed.MiniAppUrlParser.buildAliPayResult(url, null, null, null, bundle), bundle, url);
            result.openStatus = 200;
        } else {
            result.openStatus = 404;
        }
        callback.openMiniResult(result);
    }
}

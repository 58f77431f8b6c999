package com.alibaba.lightapp.runtime.hpm;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app ids of the web packages the app knows, by the host their pages are served from. */
public final class HpmAccessor {
    private static final HpmAccessor INSTANCE = new HpmAccessor();
    private final Map<String, String> appIdsByHost = new ConcurrentHashMap<>();

    public static HpmAccessor getInstance() {
        return INSTANCE;
    }

    public void putApp(String host, String appId) {
        appIdsByHost.put(host, appId);
    }

    /** The app id of the package serving the url, or "" when none does. */
    public String getAppIdByUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String appId = host == null ? null : appIdsByHost.get(host);
        return appId == null ? "" : appId;
    }
}

// Stands in for the mini-app engine's resource manager and its package server, kept in memory:
// the server holds the app models published to it; a package is downloaded and installed into
// the local store, and is available once installed.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RVResourceManager {
    private final Map<String, AppModel> serverModels = new ConcurrentHashMap<>();
    private final Map<String, AppModel> localModels = new ConcurrentHashMap<>();
    private final Set<String> downloaded = ConcurrentHashMap.newKeySet();
    private final Set<String> installed = ConcurrentHashMap.newKeySet();

    private static String key(AppModel model) {
        return model.getAppId() + "@" + model.getAppVersion();
    }

    /** The server side: an app model the server now answers with. */
    public void publishApp(AppModel model) {
        serverModels.put(model.getAppId(), model);
    }

    public AppModel getServerAppModel(String appId) {
        return appId == null ? null : serverModels.get(appId);
    }

    /** The model of an app known locally (asked for before), or null. */
    public AppModel getAppModel(String appId) {
        return appId == null ? null : localModels.get(appId);
    }

    public void putAppModel(AppModel model) {
        localModels.put(model.getAppId(), model);
    }

    public boolean isAvailable(AppModel model) {
        return model != null && installed.contains(key(model));
    }

    public void downloadApp(AppModel model, boolean isPreload, PackageDownloadCallback callback) {
        String key = key(model);
        callback.onPrepare(key);
        if (!serverModels.containsKey(model.getAppId())) {
            callback.onFailed(key, 404, "package not on server");
            return;
        }
        downloaded.add(key);
        callback.onProgress(key, 100);
        callback.onFinish(model.getAppInfoModel() == null ? null : model.getAppInfoModel().getPackageUrl());
    }

    public void installApp(AppModel model, PackageInstallCallback callback) {
        String key = key(model);
        if (!downloaded.contains(key)) {
            callback.onResult(false, null);
            return;
        }
        installed.add(key);
        localModels.put(model.getAppId(), model);
        callback.onResult(true, "/packages/" + key);
    }
}

// Stands in for the mini-app engine (ariver): the resources of a running app and its version.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.app.api.App;

public class ResourceContext {
    private final App app;
    private final String appVersion;

    public ResourceContext(App app, String appVersion) {
        this.app = app;
        this.appVersion = appVersion;
    }

    public App getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }
}

// Stands in for the mini-app engine (ariver): which app (and version) to ask the server for.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppParam {
    private final String appId;
    private final String version;

    public UpdateAppParam(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }
}

// Stands in for the mini-app engine (ariver): an app's model from the package server.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private AppInfoModel appInfoModel;
    private ContainerModel containerInfo;

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }

    public ContainerModel getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(ContainerModel containerInfo) {
        this.containerInfo = containerInfo;
    }

    public String getAppId() {
        return appInfoModel == null ? null : appInfoModel.getAppId();
    }

    public String getAppVersion() {
        return appInfoModel == null ? null : appInfoModel.getVersion();
    }

    @Override
    public String toString() {
        return "AppModel{" + getAppId() + "@" + getAppVersion() + "}";
    }
}

/*
 * Holds one web app's id, start params and scene params for the ariver container, with the app
 * manager and instance type fixed at construction. init fills the app fields and registers this
 * node under its app id, so the getters return null until init runs.
 */
package com.alibaba.lightapp.runtime.ariver.node;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;

/** A web app to run in the newer (ariver) container: its id and start and scene params. */
public class TheOneH5AppNode {
    private final AppManager appManager;
    private final InstanceType instanceType;
    private String appId;
    private Bundle startParams;
    private Bundle sceneParams;

    public TheOneH5AppNode(AppManager appManager, InstanceType instanceType) {
        this.appManager = appManager;
        this.instanceType = instanceType;
    }

    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams;
        this.sceneParams = sceneParams;
        // With a null manager the node is still filled but never registered.
        if (appManager != null) {
            appManager.put(appId, this);
        }
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public InstanceType getInstanceType() {
        return instanceType;
    }
}

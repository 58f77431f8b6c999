// Stands in for the mini-app engine (ariver): an app's container settings (launch params).
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

public class ContainerModel {
    private JSONObject launchParams;

    public JSONObject getLaunchParams() {
        return launchParams;
    }

    public void setLaunchParams(JSONObject launchParams) {
        this.launchParams = launchParams;
    }
}

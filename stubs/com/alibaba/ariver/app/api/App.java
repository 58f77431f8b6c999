// Stands in for the mini-app engine (ariver): a running app with its start params; events sent to
// it are kept in order.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class App {
    private final String appId;
    private final Bundle startParams;
    private final List<String> events = new ArrayList<>();

    public App(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public synchronized void sendEvent(String name, JSONObject data) {
        events.add(name);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}

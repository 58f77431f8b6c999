package com.alibaba.lightapp.runtime;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

/** The host of a web page's tabs: their states and the messages between them. */
public interface INuvaContext {
    void onPageStatusChanged(String tabId, String bizType, int status, JSONObject data);

    void onTabPageStatusChanged(String pageId, String bizType, int status, JSONObject data);

    String getCurrentNavId();

    void triggerMessage();

    void postMessage(List<String> tabIds, NavMessageQueue.Message message);

    void consumeMessage(long revision);

    List<NavMessageQueue.Message> fetchMessage(String tabId);

    Context getContext();

    Bundle getExtras();
}

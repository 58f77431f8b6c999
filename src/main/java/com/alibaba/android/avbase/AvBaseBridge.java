package com.alibaba.android.avbase;

import java.util.Map;

import unnamed.EventTracker;

/** What the audio-video base gets from the app: where its events are tracked. */
public final class AvBaseBridge {

    public static EventTracker.Adapter eventTracker;

    private AvBaseBridge() {
    }

    public static void track(String event, Map<String, String> params) {
        if (eventTracker != null) {
            eventTracker.track(event, params);
        }
    }
}

// Stand-in for the long-link protocol's connector: connects the (in-memory) link on start.
package com.selrovel.protocol.android;

import android.app.PendingIntent;
import android.content.Context;

public class Connector {

    protected final ConnectionService mService;
    private volatile boolean mStarted;

    public Connector(ConnectionService service, Context context, PendingIntent aliveIntent0, PendingIntent aliveIntent1) {
        this.mService = service;
    }

    public void start() {
        mStarted = true;
        LWP.connect();
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }
}

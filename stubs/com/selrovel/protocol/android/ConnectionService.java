// Stand-in for the long-link protocol's connection service: the in-memory link is always there, so the
// service owns one master connection until destroyed.
package com.selrovel.protocol.android;

import android.app.PendingIntent;
import android.content.Context;

import com.selrovel.protocol.thread.IOExecutor;

public class ConnectionService {

    private volatile boolean mDestroyed;

    public ConnectionService(IOExecutor executor, Extension extension, AladdinHandler aladdinHandler, Context context,
                             PendingIntent aliveIntent0, PendingIntent aliveIntent1) {
    }

    public boolean hasMasterConnection() {
        return !mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        LWP.disconnect();
    }
}

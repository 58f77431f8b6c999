// Stand-in for the long-link protocol's watcher of the client processes using the push service: keeps their
// pids; clients that are gone are dropped when checked.
package com.selrovel.protocol.multiprocess.service;

import android.content.Context;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientProcessMonitor {

    private static volatile ClientProcessMonitor sInstance;
    private final Set<Integer> mPids = ConcurrentHashMap.newKeySet();
    private volatile boolean mStarted;
    private volatile boolean mKillWhenEmpty;

    private ClientProcessMonitor() {
    }

    public static ClientProcessMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ClientProcessMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ClientProcessMonitor();
                }
            }
        }
        return sInstance;
    }

    /** Starts watching; with {@code killWhenEmpty} the service may stop once no client is left. */
    public void start(boolean killWhenEmpty) {
        mStarted = true;
        mKillWhenEmpty = killWhenEmpty;
    }

    public void addClientPid(int pid) {
        if (pid > 0) {
            mPids.add(pid);
        }
    }

    /** Live client pids (a pid without /proc entry is dropped). */
    public Set<Integer> getClientPids() {
        for (Integer pid : mPids) {
            if (new File("/proc/" + pid).exists()) {
                continue;
            }
            mPids.remove(pid);
        }
        return mPids;
    }

    public boolean isStarted() {
        return mStarted;
    }
}

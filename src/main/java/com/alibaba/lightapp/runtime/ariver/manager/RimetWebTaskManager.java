package com.alibaba.lightapp.runtime.ariver.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.lightapp.runtime.fragment.RuntimeWebViewFragmentV4;

/** The web pages' tasks: which activity is on top. */
public final class RimetWebTaskManager {
    public static final RimetWebTaskManager INSTANCE = new RimetWebTaskManager();

    private final Map<String, Fragment> keepAliveFragments = new ConcurrentHashMap<>();

    private RimetWebTaskManager() {
    }

    public Activity getTopActivity() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        return monitor == null ? null : monitor.getForegroundTopActivity();
    }

    /**
     * Keeps a destroyed page's fragment, with its live web view, under key for reuse; the one it
     * replaces under that key has its web view destroyed.
     */
    public void handleDestroyKeepAliveWebFragmentV4(String key, Fragment fragment) {
        if (key != null && fragment != null) {
            Fragment old = keepAliveFragments.put(key, fragment);
            if (old != fragment && old instanceof RuntimeWebViewFragmentV4) {
                ((RuntimeWebViewFragmentV4) old).destroyWebView();
            }
        }
    }
}

// Stand-in for the Doraemon statistics trigger: a background handler for sampling, and listeners told of
// foreground/background switches (taken from the lifecycle monitor).
package com.alibaba.doraemon.impl.statistics;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatisticsTrigger {

    /** Told of app switches and sample times. */
    public interface OnTriggerListener {
        default void onEnterForeground() {
        }

        default void onEnterBackground() {
        }

        default void onForegroundSample() {
        }

        default void onBackgroundSample() {
        }
    }

    private static volatile StatisticsTrigger sInstance;
    private final List<OnTriggerListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler;

    private StatisticsTrigger() {
        HandlerThread thread = new HandlerThread("statistics-trigger");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        follow();
    }

    private final APPStateListener mForward = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            for (OnTriggerListener l : mListeners) {
                l.onEnterForeground();
            }
        }

        @Override
        public void onEnterBackground() {
            for (OnTriggerListener l : mListeners) {
                l.onEnterBackground();
            }
        }
    };
    private LifecycleMonitor mMonitor;

    /** Follows the running application's monitor; an application started afresh in-process drops the old one's listeners. */
    private synchronized void follow() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
        if (monitor != null && monitor != mMonitor) {
            if (mMonitor != null) {
                mMonitor.unregisterAppStateListener(mForward);
                mListeners.clear();
            }
            mMonitor = monitor;
            monitor.registerAppStateListener(mForward);
        }
    }

    public static StatisticsTrigger getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsTrigger.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsTrigger();
                }
            }
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void addTriggerListener(OnTriggerListener listener) {
        follow();
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeTriggerListener(OnTriggerListener listener) {
        mListeners.remove(listener);
    }
}

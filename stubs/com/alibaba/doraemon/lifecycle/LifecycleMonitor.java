// Stand-in for the Doraemon toolkit's lifecycle monitor: follows the app's activities through the
// Application callbacks to know the top activity and whether the app is in the background, and tells
// its listeners of foreground/background switches and memory pressure.
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleMonitor {

    public static final String LIFECYCLE_ARTIFACT = "LIFECYCLE";
    public static final String APP_SWITCHFOREGROUND = "app_switch_foreground";
    public static final String APP_SWITCHBACKGROUND = "app_switch_background";

    private final List<APPStateListener> mAppStateListeners = new CopyOnWriteArrayList<>();
    private final List<MemStateListener> mMemStateListeners = new CopyOnWriteArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile WeakReference<Activity> mTop = new WeakReference<>(null);
    private volatile int mStarted;
    private volatile boolean mBackground = true;

    public static LifecycleMonitor create(Context context) {
        LifecycleMonitor monitor = new LifecycleMonitor();
        // an application that is still attaching has no application context yet
        Context app = context instanceof Application ? context : context == null ? null : context.getApplicationContext();
        if (app instanceof Application) {
            monitor.attach((Application) app);
        }
        return monitor;
    }

    /** Starts following the application's activities and memory callbacks. */
    public void attach(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mTop = new WeakReference<>(activity);
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStarted++;
                if (mStarted == 1 && mBackground) {
                    mBackground = false;
                    for (APPStateListener l : mAppStateListeners) {
                        l.onEnterForeground();
                        l.onAppStateChanged(APP_SWITCHFOREGROUND);
                    }
                }
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTop = new WeakReference<>(activity);
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStarted = Math.max(0, mStarted - 1);
                if (mStarted == 0 && !mBackground) {
                    mBackground = true;
                    for (APPStateListener l : mAppStateListeners) {
                        l.onEnterBackground();
                        l.onAppStateChanged(APP_SWITCHBACKGROUND);
                    }
                }
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTop.get() == activity) {
                    mTop = new WeakReference<>(null);
                }
                for (Application.ActivityLifecycleCallbacks c : mCallbacks) {
                    c.onActivityDestroyed(activity);
                }
            }
        });
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                for (MemStateListener l : mMemStateListeners) {
                    l.onTrimMemory(level);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                for (MemStateListener l : mMemStateListeners) {
                    l.onLowMemory();
                }
            }
        });
    }

    /** The activity last created or resumed while the app is in the foreground; null in the background. */
    public Activity getForegroundTopActivity() {
        return mBackground ? null : mTop.get();
    }

    public Activity getForegroundTopActivityCompat() {
        return getForegroundTopActivity();
    }

    public boolean isBackground() {
        return mBackground;
    }

    public boolean isBackgroundCompat() {
        return mBackground;
    }

    public void registerAppStateListener(APPStateListener listener) {
        if (listener != null && !mAppStateListeners.contains(listener)) {
            mAppStateListeners.add(listener);
        }
    }

    public void unregisterAppStateListener(APPStateListener listener) {
        mAppStateListeners.remove(listener);
    }

    public void registerMemStateListener(MemStateListener listener) {
        if (listener != null && !mMemStateListeners.contains(listener)) {
            mMemStateListeners.add(listener);
        }
    }

    public void unregisterMemStateListener(MemStateListener listener) {
        mMemStateListeners.remove(listener);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (callbacks != null && !mCallbacks.contains(callbacks)) {
            mCallbacks.add(callbacks);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        mCallbacks.remove(callbacks);
    }
}

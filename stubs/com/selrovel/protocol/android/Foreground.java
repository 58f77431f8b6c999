// Stand-in for the long-link protocol's foreground watcher: follows the app's started activities.
package com.selrovel.protocol.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Foreground {

    private static final Foreground INSTANCE = new Foreground();
    private volatile int mStarted;
    private volatile boolean mInited;

    public static Foreground get() {
        return INSTANCE;
    }

    public void init(Application application) {
        init(application, false);
    }

    public synchronized void init(Application application, boolean multiProcess) {
        if (mInited || application == null) {
            return;
        }
        mInited = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                mStarted++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStarted = Math.max(0, mStarted - 1);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Re-checks the state; the callbacks keep it current. */
    public void detect() {
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }
}

// Stand-in for the Flutter router library's entry (no Flutter engine runs here): it is set up with the
// app's route delegate, keeps the app's top activity, and hands routes to the delegate.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.FlutterRoute;

public final class FlutterBoost {

    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private FlutterBoostDelegate delegate;
    private Activity topActivity;
    private boolean setUp;

    public static FlutterBoost a() {
        return INSTANCE;
    }

    /** Binds the router to the app once; later calls only replace the delegate. */
    public synchronized void setup(Application application, FlutterBoostDelegate delegate) {
        this.delegate = delegate;
        if (setUp) {
            return;
        }
        setUp = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /** The app's top activity. */
    public Activity d() {
        return topActivity;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    /** A page asks for a route: URLs with a scheme are native pages, the rest Flutter pages. */
    public void open(FlutterRoute route) {
        if (delegate == null || route == null) {
            return;
        }
        if (route.getUrl() != null && route.getUrl().contains("://")) {
            delegate.pushNativeRoute(route);
        } else {
            delegate.pushFlutterRoute(route);
        }
    }
}

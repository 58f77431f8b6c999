// Stand-in for the Doraemon event butler: wraps callbacks so they reach the caller on the main thread only
// while its activity is alive, and registers local broadcast receivers tied to an activity's life.
package com.alibaba.doraemon.eventbus;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.CallbackUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class EventButler {

    public static final String EVENTBUTLER_ARTIFACT = "EVENTBUTLER";

    /**
     * A proxy of {@code type} that hands each call to {@code callback} on the main thread, and drops it
     * once {@code host} (when an activity) is finishing or destroyed.
     */
    @SuppressWarnings("unchecked")
    public <T> T newCallback(final T callback, Class<T> type, final Object host) {
        if (callback == null || type == null || !type.isInterface()) {
            return callback;
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return method.invoke(callback, args);
                }
                if (method.getReturnType() != void.class) {
                    return alive(host) ? call(method, callback, args) : defaultValue(method.getReturnType());
                }
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (alive(host)) {
                            call(method, callback, args);
                        }
                    }
                });
                return null;
            }
        });
    }

    /** Registers a local receiver that is unregistered when the activity is destroyed. */
    public void registerLocalReceiver(final BroadcastReceiver receiver, final Activity activity, IntentFilter filter) {
        if (receiver == null || activity == null || filter == null) {
            return;
        }
        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        lbm.registerReceiver(receiver, filter);
        final Application app = activity.getApplication();
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    lbm.unregisterReceiver(receiver);
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    /** Sends a local broadcast to the receivers registered here. */
    public void sendLocalBroadcast(Context context, android.content.Intent intent) {
        if (context != null && intent != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private static boolean alive(Object host) {
        if (host instanceof Activity) {
            Activity a = (Activity) host;
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }

    private static Object call(Method method, Object target, Object[] args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}

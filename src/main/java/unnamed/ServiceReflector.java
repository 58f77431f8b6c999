/*
 * Uses reflection to reach Android framework internals: the head of the main looper's message
 * queue, binder tokens stored in private fields, and two methods on the object returned by
 * ActivityManagerNative.getDefault(). The activity manager object and both Method handles are
 * cached in instance fields after the first successful lookup, so callers use the getInstance
 * singleton. Every method returns null instead of throwing when reflection fails.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ServiceReflector {
    private Method serviceDoneMethod;
    private Method finishReceiverMethod;
    private Object activityManager;

    private static volatile ServiceReflector instance = null;
    private ServiceReflector() {}
    /**
     * Double-checked locking; instance is volatile, so a fully constructed object is visible to
     * threads that skip the lock.
     */
    public static ServiceReflector getInstance() {
        if (instance == null) {
            synchronized(ServiceReflector.class) {
                if (instance == null) {
                    instance = new ServiceReflector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first pending Message of the main thread's queue, taken from MessageQueue's
     * private mMessages field. On API 23 and above the queue comes from the public getQueue; below
     * that it comes from Looper's private mQueue field. Any reflection failure yields null.
     */
    public static Message getPendingMessages() {
        Looper looper = Looper.getMainLooper();
        try {
            MessageQueue mLooper = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mLooper = looper.getQueue();
            } else {
                Field looperField = Looper.class.getDeclaredField("mQueue");
                looperField.setAccessible(true);
                mLooper = (MessageQueue) looperField.get(looper);
            }
            Field messagesField = MessageQueue.class.getDeclaredField("mMessages");
            messagesField.setAccessible(true);
            Object messages = messagesField.get(mLooper);
            return (Message) messages;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * getDeclaredField searches only the object's own class, so a "token" field declared in a
     * superclass is not found, and the method returns null.
     */
    public static IBinder getActivityToken(Object obj) {
        try {
            Class<?> cls = obj.getClass();
            Field field = cls.getDeclaredField("token");
            field.setAccessible(true);
            return (IBinder) field.get(obj);
        } catch(Throwable e) {
            return null;
        }
    }

    /**
     * Looks only one level up, at the direct superclass's declared mToken field. A class without a
     * superclass, or without that field there, gives null.
     */
    public static IBinder getSuperToken(Object obj) {
        try {
            Class<?> cls = obj.getClass();
            Class<?> superCls = cls.getSuperclass();
            if (superCls != null) {
                Field field = superCls.getDeclaredField("mToken");
                field.setAccessible(true);
                return (IBinder) field.get(obj);
            }
        } catch(Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Lookup failures are not cached, so each call retries until one succeeds. After that, the
     * stored Method is returned without further reflection.
     */
    public final Method getFinishReceiverMethod() {
        if (finishReceiverMethod != null) {
            return finishReceiverMethod;
        }

        try {
            Object am = getActivityManager();
            if (am != null) {
                // The parameter list must match the framework's declared signature exactly, or
                // getDeclaredMethod throws and null is returned.
                finishReceiverMethod = am.getClass().getDeclaredMethod("finishReceiver", new Class[]{IBinder.class, int.class, String.class, Bundle.class, boolean.class, int.class});
                finishReceiverMethod.setAccessible(true);
                return finishReceiverMethod;
            }
        } catch (Throwable e) {
        }
        return finishReceiverMethod;
    }

    /**
     * Same caching rule as getFinishReceiverMethod: the first successful lookup is kept, and
     * failures are retried on the next call.
     */
    public final Method getServiceDoneMethod() {
        if (serviceDoneMethod != null) {
            return serviceDoneMethod;
        }

        try {
            Object am = getActivityManager();
            if (am != null) {
                serviceDoneMethod = am.getClass().getDeclaredMethod("serviceDoneExecuting",
                        new Class[]{IBinder.class, int.class, int.class, int.class});
                serviceDoneMethod.setAccessible(true);
                return serviceDoneMethod;
            }
        } catch (Throwable e) {
        }
        return serviceDoneMethod;
    }

    /**
     * The result of getDefault() is cached once obtained. A failure returns null and leaves the
     * cache empty, so the next call tries again.
     */
    public final Object getActivityManager() {
        if (activityManager != null) {
            return activityManager;
        }

        try {
            Class<?> amCls = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = amCls.getDeclaredMethod("getDefault");
            getDefault.setAccessible(true);
            activityManager = getDefault.invoke(null);
        } catch (Throwable e) {
            return null;
        }
        return activityManager;
    }
}

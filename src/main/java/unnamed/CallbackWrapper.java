package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Ties a callback to the screen that asked for it: the wrapper forwards each call only while the
 * owner (an activity or fragment) is still usable, and drops it once the owner is gone.
 */
public final class CallbackWrapper {

    private CallbackWrapper() {
    }

    /** Whether calls for this owner should still be delivered. */
    static boolean isOwnerAlive(Object owner) {
        if (owner == null) {
            return true;
        }
        if (owner instanceof Activity) {
            return ActivityUtils.isActivityAlive((Activity) owner);
        }
        if (owner instanceof Fragment) {
            return ActivityUtils.isFragmentAlive((Fragment) owner);
        }
        return true;
    }

    /**
     * A proxy of the interface {@code type} that hands each call to {@code callback} while
     * {@code owner} is alive. Calls after that return the return type's default (null, 0, false).
     */
    public static <T> T wrap(final Object callback, Class<T> type, final Object owner) {
        return wrap(callback, type, owner, false);
    }

    /** As wrap, and an answer given on another thread (an IO coroutine's) is handed to the main thread. */
    public static <T> T wrapOnMainThread(final Object callback, Class<T> type, final Object owner) {
        return wrap(callback, type, owner, true);
    }

    @SuppressWarnings("unchecked")
    private static <T> T wrap(final Object callback, Class<T> type, final Object owner, final boolean mainThread) {
        if (callback == null || type == null || !type.isInterface()) {
            return (T) callback;
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    String name = method.getName();
                    if ("equals".equals(name)) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(name)) {
                        return System.identityHashCode(proxy);
                    }
                    if ("toString".equals(name)) {
                        return "CallbackWrapper(" + callback + ")";
                    }
                }
                if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    final InvocationHandler handler = this;
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            handler.invoke(proxy, method, args);
                        } catch (Throwable e) {
                            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                        }
                    });
                    return defaultValue(method.getReturnType());
                }
                if (!isOwnerAlive(owner)) {
                    return defaultValue(method.getReturnType());
                }
                try {
                    return method.invoke(callback, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }
            }
        });
    }

    /** The wrapper for an owner-less callback: the callback itself. */
    public static <T> T wrap(T callback) {
        return callback;
    }

    static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return 0d;
    }
}

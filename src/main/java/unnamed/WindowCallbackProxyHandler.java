package unnamed;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands between an activity's window and its callback: a call that throws is reported with the
 * activity and the event, and answers false (nothing handled) instead of crashing.
 */
public final class WindowCallbackProxyHandler implements InvocationHandler {
    private final Activity activity;
    private final Window.Callback callback;

    public WindowCallbackProxyHandler(Activity activity, Window.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(callback, args);
        } catch (InvocationTargetException e) {
            WindowCrashReporter.reportWindowCrash(activity, callback, args, e.getCause());
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            }
            return type.isPrimitive() && type != void.class ? 0 : null;
        }
    }
}

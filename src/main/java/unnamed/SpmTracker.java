/*
 * Gives one singleton, reached through many alias getters, that turns statistics calls into debug
 * log lines via record(). It also ties callbacks to a screen through CallbackWrapper or a
 * main-thread proxy, registers local receivers that unregister when their activity is destroyed,
 * builds PageNavigators that open URLs inside the app, and passes page-switch URLs on to one
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.doraemon.navigator.IntentRewriter;

import java.util.Map;

/**
 * Usage statistics (clicks, exposures, counters, rates, custom events), the page navigator, and
 * tying callbacks to the screen that asked for them. Statistics are not sent anywhere: this
 * build has no analytics backend, events are only written to the debug log.
 */
public final class SpmTracker {

    /**
     * Used both by the isLoggable check in record() and by PageNavigator's "no page" log.
     */
    private static final String TAG = "SpmTracker";
    private static final SpmTracker INSTANCE = new SpmTracker();

    private SpmTracker() {
    }

    /**
     * All these getters, and getInstance(Context) further down, return the same object; only the
     * names differ.
     */
    public static SpmTracker getInstance() {
        return INSTANCE;
    }

    public static SpmTracker get() {
        return INSTANCE;
    }

    public static SpmTracker getTracker() {
        return INSTANCE;
    }

    public static SpmTracker getStatistics() {
        return INSTANCE;
    }

    public static SpmTracker statistics() {
        return INSTANCE;
    }

    public static SpmTracker getUtTracker() {
        return INSTANCE;
    }

    public static SpmTracker getLoginMonitor() {
        return INSTANCE;
    }

    public static SpmTracker getCallbackFactory() {
        return INSTANCE;
    }

    /**
     * Checks isLoggable first so that nothing is concatenated when debug logging is off. The kind
     * and a space come before the parts, which go to StringUtils.concat in the order given. For
     * example, ctrlClicked("chat", "send") passes the parts "chat", ".", "send" under the kind
     * "click".
     */
    private static void record(String kind, Object... parts) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, kind + " " + StringUtils.concat(parts));
        }
    }

    // ---------------------------------------------------------------- statistics

    public void ctrlClicked(String name) {
        record("click", name);
    }

    public void ctrlClicked(String page, Map<String, String> args) {
        record("click", page, " ", args);
    }

    public void ctrlClicked(String page, String name, Map<String, String> args) {
        record("click", page, ".", name, " ", args);
    }

    public void ctrlClicked(String page, String name) {
        record("click", page, ".", name);
    }

    /**
     * Logged under the same "click" kind as ctrlClicked, so the two look alike in the log.
     */
    public void uploadClickPropsWithSpmD(String name) {
        record("click", name);
    }

    public void uploadClickPropsWithSpmD(String name, Map<String, String> props) {
        record("click", name, " ", props);
    }

    public void uploadClickPropsWithSpmD(String page, String name, Map<String, String> props) {
        record("click", page, ".", name, " ", props);
    }

    public void exposureManual(String page, String name, Map<String, String> args) {
        record("exposure", page, ".", name, " ", args);
    }

    public void customEvent(String name, Map<String, String> args) {
        record("custom", name, " ", args);
    }

    public void customEvent(String page, String name, Map<String, String> args) {
        record("custom", page, ".", name, " ", args);
    }

    /**
     * Only module and point are logged; the dimension and measure objects are ignored. commit
     * below does the same with its value sets.
     */
    public void register(String module, String point, Object dimensions, Object measures) {
        record("register", module, ".", point);
    }

    public void commit(String module, String point, Object dimensionValues, Object measureValues) {
        record("commit", module, ".", point);
    }

    public void commitCountEvent(String module, String point, double value) {
        record("count", module, ".", point, "=", value);
    }

    /**
     * The extra argument appears in parentheses between the point and "=", followed by the value.
     */
    public void commitCountEvent(String module, String point, String arg, double value) {
        record("count", module, ".", point, "(", arg, ")=", value);
    }

    public void commitRateSuccess(String module, String point) {
        record("rate-ok", module, ".", point);
    }

    public void commitRateSuccess(String module, String point, String arg) {
        record("rate-ok", module, ".", point, "(", arg, ")");
    }

    /**
     * The code and message follow the point, separated by spaces. The overload below adds its
     * argument in parentheses first.
     */
    public void commitRateFail(String module, String point, String code, String message) {
        record("rate-fail", module, ".", point, " ", code, " ", message);
    }

    public void commitRateFail(String module, String point, String arg, String code, String message) {
        record("rate-fail", module, ".", point, "(", arg, ") ", code, " ", message);
    }

    public void userLoginFail(String code, String detail) {
        record("login-fail", code, " ", detail);
    }

    // ---------------------------------------------------------------- callbacks tied to a screen

    public static <T> T newCallback(Object callback, Class<T> type, Object owner) {
        // This method and every wrapper below it except bindToActivity hand their three arguments
        // unchanged to CallbackWrapper.wrap.
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T wrap(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T bindActivity(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    /** Tied to the activity and answered on the main thread (the group-tag answers come from IO). */
    public static <T> T bindToActivity(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrapOnMainThread(callback, type, owner);
    }

    public static <T> T createProxy(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T wrapCallback(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T wrapForActivity(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T wrapListener(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T wrapWithActivity(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    public static <T> T proxy(Object callback, Class<T> type, Object owner) {
        return CallbackWrapper.wrap(callback, type, owner);
    }

    /**
     * Registers a local receiver for as long as the activity lives: it is unregistered when the
     * activity is destroyed.
     */
    public void registerLocalReceiver(final BroadcastReceiver receiver, final Activity activity, IntentFilter filter) {
        // Returns without registering anything when any argument is null.
        if (receiver == null || activity == null || filter == null) {
            return;
        }
        // A receiver registered with LocalBroadcastManager gets only broadcasts sent through that
        // manager within this process.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(receiver, filter);
        // The callback is registered on the application, so it hears lifecycle events from every
        // activity. Each call here adds its own callback.
        activity.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, android.os.Bundle b) {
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
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Compares by identity, so destroying any other activity leaves the receiver
                // registered.
                if (a == activity) {
                    manager.unregisterReceiver(receiver);
                    // The callback removes itself after the match, so it no longer holds the
                    // receiver and activity.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    // ---------------------------------------------------------------- navigation

    public static PageNavigator from(Context context) {
        // Each of these factories builds a new PageNavigator around the context it is given; none
        // of them caches one.
        return new PageNavigator(context);
    }

    public static PageNavigator forActivity(Activity activity) {
        return new PageNavigator(activity);
    }

    public static PageNavigator forContext(Context context) {
        return new PageNavigator(context);
    }

    public static PageNavigator navigator(Context context) {
        return new PageNavigator(context);
    }

    public static PageNavigator navigatorFor(Context context) {
        return new PageNavigator(context);
    }

    public static PageNavigator getNavigator(Context context) {
        return new PageNavigator(context);
    }

    public static PageNavigator navigate(Context context) {
        return new PageNavigator(context);
    }

    public static PageNavigator createNavigator(Context context) {
        return new PageNavigator(context);
    }

    /**
     * Opens a page by its URL: a VIEW intent for the URL, limited to this app's own screens,
     * after the rewriter has had its say. Nothing opens when no screen of the app takes it.
     */
    public static final class PageNavigator {
        private final Context context;

        PageNavigator(Context context) {
            // Falls back to the app-wide context when null is passed. That fallback may itself be
            // null, which to() handles.
            this.context = context != null ? context : AppContextHolder.getInstance().getContext();
        }

        public boolean to(String url) {
            return to(url, null);
        }

        public boolean to(String url, IntentRewriter rewriter) {
            // A missing context or URL returns false without building an intent.
            if (context == null || url == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Limits resolution to this app's own package, so no other app can take the URL.
            intent.setPackage(context.getPackageName());
            if (rewriter != null) {
                // The rewriter may return a different intent, and package and flags are applied
                // after it. A null return cancels the navigation.
                intent = rewriter.onIntentRewrite(intent);
                if (intent == null) {
                    return false;
                }
            }
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task;
                // without this flag Android refuses the start.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Checking first lets a URL no screen handles return false and log, instead of
            // startActivity throwing.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Logger.log(TAG, "no page for " + url);
                return false;
            }
            context.startActivity(intent);
            return true;
        }
    }

    public void uploadClickPropsWithSpmD(String page, String name, Map<String, String> props, String spmD) {
        // Logs like the three-argument form, with the spm-d value appended after " spm-d=".
        record("click", page, ".", name, " ", props, " spm-d=", spmD);
    }

    /**
     * Volatile because it may be set on one thread and read on another.
     */
    private volatile com.alibaba.doraemon.navigator.PageSwitchListener pageSwitchListener;

    /**
     * Ignores the context and returns the shared instance.
     */
    public static SpmTracker getInstance(android.content.Context context) {
        return INSTANCE;
    }

    /** Hears each page the app navigates to, by its URL. */
    public void setPageSwitchListener(com.alibaba.doraemon.navigator.PageSwitchListener listener) {
        this.pageSwitchListener = listener;
    }

    public void onPageSwitch(String url) {
        // Reads the field once into a local, so a concurrent set to null between the check and the
        // call can't cause an NPE.
        com.alibaba.doraemon.navigator.PageSwitchListener listener = pageSwitchListener;
        if (listener != null) {
            listener.onPageSwitch(url);
        }
    }

    /**
     * callback as a type: each call is posted to the main thread and reaches callback only while
     * activity is alive.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrapUiCallback(final T callback, Class<T> type, final Activity activity) {
        // Builds a proxy that implements only the given interface, loaded with that interface's
        // class loader.
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Object methods such as equals, hashCode and toString run directly and
                    // synchronously on the callback, so they return real values.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(callback, args);
                    }
                    // Every other method is posted to the main thread and the proxy returns null
                    // at once. The caller never waits and never sees the callback's return value.
                    MainThreadHandler.getHandler().post(() -> {
                        // Liveness is checked when the posted call runs, not when it was made. A
                        // call made just before the activity dies is dropped.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            try {
                                method.invoke(callback, args);
                            } catch (ReflectiveOperationException e) {
                                // Reflection failures are rethrown on the main thread as
                                // IllegalStateException.
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                    return null;
                });
    }
}

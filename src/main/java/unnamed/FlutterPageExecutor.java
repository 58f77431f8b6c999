/*
 * Bridges API calls from one Flutter page to a plugin manager and routes the results back. execute
 * first tries the two navigation actions it handles itself. Any other request has its callback
 * registered under an id and is passed to the plugin manager, which is set to run work on a shared
 * background executor. A non-empty return from the manager is answered at once; responses that
 * come through doCallbackToJs are matched by id and posted to the main thread. dispatchEvent turns
 * channel event payloads into org.json objects before handing them to the global event dispatcher.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterActivity;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterBottomSheetDialogFragment;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterDialogFragment;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IAPICallback;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutor;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIRequest;
import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse;
import com.alibaba.dingtalk.flutterinterface.plugin.IFlutterHook;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.plugin.IPluginManager;
import com.alibaba.doraemon.Doraemon;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlutterPageExecutor implements IPluginExecutor, IFlutterHook {
    public final IPluginManager pluginManager;
    /**
     * Maps the callback ids given to the plugin manager back to the page's callbacks; execute adds
     * each id through register.
     */
    public final CallbackRegistry callbacks;
    private final String pageName;
    /**
     * Public and not final; getContainerView and reload copy it to a local and check it for null
     * before using it.
     */
    public DingtalkBaseActivity activity;

    // Runs plugin work on Doraemon's shared thread pool.
    static class SingletonExecutor implements Executor {
        private static volatile SingletonExecutor instance;

        private SingletonExecutor() {
        }

        /**
         * Double-checked locking on the volatile field, so every page shares one executor, created
         * on first use.
         */
        private static Executor getInstance() {
            if (instance == null) {
                synchronized (SingletonExecutor.class) {
                    if (instance == null) {
                        instance = new SingletonExecutor();
                    }
                }
            }
            return instance;
        }

        @Override
        public void execute(final Runnable runnable) {
            ((com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD"))
                    .start("FlutterAPIExecutorService", runnable);
        }
    }

    public FlutterPageExecutor(DingtalkBaseActivity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        this.callbacks = new CallbackRegistry();
        // This object is handed to the new manager, and the manager is then told to run its work
        // on the shared executor.
        this.pluginManager = LightAppRuntimeReverseInterface.getInterfaceImpl().newFlutterPluginManagerInstance(this);
        this.pluginManager.setExecutorService(SingletonExecutor.getInstance());
    }

    @Override
    public final void dispatchEvent(String eventName, JSONObject params) {
        // Only dtChannelEvent payloads are checked; any other event goes to the dispatcher
        // unchanged.
        if (TextUtils.equals("dtChannelEvent", eventName) && params != null) {
            Object object = params.opt("data");
            // A fastjson object is serialized and parsed again as an org.json object, so listeners
            // receive a single JSON type.
            if (object instanceof com.alibaba.fastjson.JSONObject) {
                try {
                    params.put("data", new JSONObject(((com.alibaba.fastjson.JSONObject) object).toJSONString()));
                } catch (JSONException e) {
                    FlutterMetrics.commitApiException("api_dispatch", "400");
                    FlutterLog.logApi("FlutterAPIExecutorService", "dispatchEvent parse json err=", e.getMessage());
                }
            }
            Object data = params.opt("data");
            // Null data is allowed; anything that is still not an org.json object after the
            // conversion, such as a string, counts as invalid.
            if (data != null && !(data instanceof JSONObject)) {
                // Invalid payloads fail fast outside release builds and are only reported in release.
                if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                    throw new RuntimeException("dispatch flutter event err: invalid data type!");
                }
                FlutterMetrics.commitApiException("api_dispatch", "401");
            }
        }
        FlutterEventDispatcher.getInstance().dispatch(eventName, params);
    }

    @Override
    public final void doCallbackToJs(FlutterAPIResponse response, String callbackId) {
        final IAPICallback callback = this.callbacks.get(callbackId);
        // An id with no registered callback is only logged, and the response is dropped.
        if (callback == null) {
            FlutterLog.logApi("FlutterAPIExecutorService",
                    "doCallbackToJs return for null callback, current page=",
                    this.pageName,
                    ", callbackId=",
                    callbackId);
        } else {
            final FlutterAPIResponse flutterAPIResponse = response;
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    callback.onCallback(flutterAPIResponse);
                }
            };
            // The callback is posted to the main thread whichever thread delivered the response.
            MainThreadHandler.getInstance().post(task);
        }
    }

    @Override
    public final String getCurrentUrl() {
        String pageName = this.pageName;
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return "https://{FlutterPageName}.flutter.example".replace("{FlutterPageName}", pageName);
    }

    @Override
    public final String getRealUrl(String currentUrl) {
        return currentUrl;
    }

    @Override
    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    public final Context getContext() {
        return this.activity;
    }

    @Override
    public final View getContainerView() {
        DingtalkBaseActivity current = this.activity;
        if (current == null) {
            return null;
        }
        Window window = current.getWindow();
        if (window == null) {
            return null;
        }
        return this.activity.getWindow().getDecorView();
    }

    @Override
    public final void reload() {
        DingtalkBaseActivity current = this.activity;
        if (current != null) {
            // Recreating the activity rebuilds the page; when there is no activity the call does
            // nothing.
            current.recreate();
        }
    }

    @Override
    public final void execute(FlutterAPIRequest request, IAPICallback newCallback) {
        String currentUrl;
        // Locally handled actions skip the plugin manager and never register or invoke the
        // callback.
        if (handleLocalAction(request)) {
            return;
        }
        currentUrl = getCurrentUrl();
        String serviceName = request.serviceName;
        String actionName = request.actionName;
        String argJson = request.argJson;

        String callbackId = this.callbacks.register(newCallback);
        boolean async = request.async;
        FlutterLog.logApi("FlutterAPIExecutorService", "execute, current page=", currentUrl, ", callbackId=", callbackId, ", request=", request.toString());

        String result = this.pluginManager.exec(currentUrl, serviceName, actionName, argJson, callbackId, async, 5);

        // A non-empty return is parsed into a FlutterAPIResponse and delivered on the calling
        // thread, not posted like doCallbackToJs results.
        if (!TextUtils.isEmpty(result)) {
            newCallback.onCallback(JsonUtils.fromJson(result, FlutterAPIResponse.class));
        }

    }

    /**
     * Returns true when the request was fully handled here. setTitle returns true even for an
     * empty title or a missing activity, and returns false only when argJson is not valid JSON,
     * which sends the request on to the plugin manager. close tries a dialog, then a bottom sheet,
     * then a DTFlutterActivity page, and returns false if none of them applies.
     */
    private boolean handleLocalAction(FlutterAPIRequest request) {
        final String title;
        String serviceName = request.serviceName;
        String actionName = request.actionName;

        String argJson = request.argJson;

        // For example, service "biz.navigation" and action "setTitle" give
        // "biz.navigation.setTitle".
        String api = String.format("%s.%s", serviceName, actionName);
        if ("biz.navigation.setTitle".equals(api)) {
            try {
                title = new JSONObject(argJson).optString("title");
                if (!TextUtils.isEmpty(title) && this.activity != null) {
                    final FlutterPageExecutor flutterPageExecutor = this;
                    // The action bar is changed on the UI thread, and the activity field is read
                    // again when the runnable runs.
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ActionBar actionBar = flutterPageExecutor.activity.getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setTitle(title);
                            }
                        }
                    });
                }
                return true;
            } catch (JSONException e) {
                return false;
            }
        } else if (!"biz.navigation.close".equals(api)) {
            return false;
        } else {
            if (DTFlutterDialogFragment.dismissFlutterDialog(this.activity)) {
                return true;
            }
            if (DTFlutterBottomSheetDialogFragment.dismissFlutterBottomSheet(this.activity)) {
                return true;
            }
            DingtalkBaseActivity dingtalkBaseActivity = this.activity;
            if (!(dingtalkBaseActivity instanceof DTFlutterActivity)) {
                return false;
            }
            ((DTFlutterActivity) dingtalkBaseActivity).closePage();
            return true;
        }

    }
}

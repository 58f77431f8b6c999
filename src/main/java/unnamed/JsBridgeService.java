/*
 * JS bridge service that routes calls from web pages to JsServicePlugin instances taken from the
 * ExtensionJSBridgeContainer. getPlugins loads the plugin list, keeps it in a field, and tags each
 * plugin with its bundle. invokeApi, onActivityResult, subscribe and unsubscribe all walk that
 * list in order and skip plugins with an empty bundle id. When a request carries no bundle id, the
 * first plugin offering the API or subject is chosen, and its bundle id is written to
 * request.bundleIdCache; otherwise only plugins with a matching bundle id are asked. Caller
 * callbacks are wrapped, so each result is also reported to MonitorManager.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.js.JsCallback;
import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.extension.slot.ExtensionJSBridgeContainer;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

/**
 * js服务
 */
@RegisterPlugin("exclusive_jsBridgeService_impl")
public class JsBridgeService extends JsBridgeContainerBase {

    /**
     * Stays null until the container yields a list; while it is null, each call tries the lookup
     * again.
     */
    private List<? extends JsServicePlugin> plugins = null;

    private List<? extends JsServicePlugin> getPlugins() {
        if (null != plugins) {
            return plugins;
        }
        // If the registry or the container is missing, plugins stays null, and every caller then
        // finds no plugin.
        if (null != ExtensionRegistry.getInstance()) {
            synchronized (this) {
                ExtensionJSBridgeContainer container = ExtensionRegistry.getInstance().getContainer(ExtensionJSBridgeContainer.class);
                if (null != container) {
                    plugins = container.getPlugins();
                }
            }
        }

        // Reached only on calls that found no cached list, so each plugin's bundle is looked up by
        // its class when the list is first loaded.
        if (null != plugins) {
            for (JsServicePlugin plugin : plugins) {
                if (null != plugin) {
                    plugin.bundle = BundleManager.getInstance().findBundleByExtension(plugin.getClass());
                }
            }
        }

        return plugins;
    }

    @Override
    public void onDestroy() {
        (new String[1])[0] = "[JsBridgeService][onDestroy]";
        BridgeLogger.log();
        List<? extends JsServicePlugin> plugins = getPlugins();
        if (null != plugins && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
            }
        }
    }

    /**
     * api调用接口
     * @param request js请求
     * @param jsCallback 调用者回调
     * @return 是否已交由插件处理
     */
    @Override
    public boolean invokeApi(final JsRequest request, final JsCallback jsCallback) {
        String bundleId = request.getBundleId();
        String api = request.getApi();
        // When js_compat does not load, the empty string is passed on to getApiPlugin unchanged.
        if(TextUtils.isEmpty(api)) {
            // 存在 js_compat 插件时，空 api 按 null 处理
            CompatConfig compatConfig = CompatConfig.getInstance();
            if(PluginLoader.loadPlugin(compatConfig.rawConfig, "js_compat", compatConfig, "", JsCompatFlag.class, false) != null) {
                api = null;
            }
        }
        (new String[1])[0] = "[JsBridgeService][invokeApi]bundleId=" + bundleId + ",api=" + api;
        BridgeLogger.log();


        PluginBase jsPlugin = null;
        List<? extends JsServicePlugin> plugins = getPlugins();
        if (null != plugins && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (null != plugin) {
                    // A plugin without a bundle id is logged and skipped, so it can never serve an
                    // API.
                    if (TextUtils.isEmpty(plugin.getBundleId())) {
                        (new String[1])[0] = "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass().getCanonicalName();
                        BridgeLogger.log();
                        continue;
                    }

                    // With no bundle id in the request, the first plugin in list order that
                    // supports the api wins, and its bundle id is recorded in
                    // request.bundleIdCache.
                    if (TextUtils.isEmpty(bundleId)) {
                        jsPlugin = plugin.getApiPlugin(api);
                        if (null != jsPlugin) {
                            request.bundleIdCache = plugin.getBundleId();
                            break;
                        }
                    } else if (TextUtils.equals(bundleId, plugin.getBundleId())) {
                        jsPlugin = plugin.getApiPlugin(api);
                        if (null != jsPlugin) {
                            break;
                        }
                    }
                }
            }
        }
        // Final copies that the anonymous callback can capture; apiName holds the api after the
        // possible change to null.
        final PluginBase plugin = jsPlugin;
        final String apiName = api;
        JsCallback proxyCallback = new JsCallback() {
            @Override
            public void onResult(boolean isFinished, BridgeResult result) {
                // Every result is reported with the last flag false, unlike the subscription path,
                // which passes true; a null jsCallback still gets the report.
                MonitorManager.getInstance().reportJsApi(request.getBundleId(), apiName, isFinished, false);

                if (null != jsCallback) {
                    jsCallback.onResult(isFinished, result);
                }
            }
        };

        CallbackSender callbackSender = new CallbackSender(proxyCallback);
        if (null != plugin) {
            plugin.handle(request, callbackSender);
            return true;
        } else {
            // When no plugin matched, the miss is reported, the caller gets error 1 through the
            // sender, and false signals that nothing handled the call.
            MonitorManager.getInstance().reportJsApi(request.getBundleId(), api, false, false);
            callbackSender.error(1, "Api not support, please confirm whether both 'bundle_id' and 'api' is same as the definition in sdk.");
            return false;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode) {
        (new String[1])[0] = "[JsBridgeService][onActivityResult]requestCode=" + requestCode + ",resultCode=" + resultCode;
        BridgeLogger.log();

        PluginBase plugin1 = null;
        List<? extends JsServicePlugin> plugins = getPlugins();
        if (null != plugins && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (null != plugin) {
                    if (TextUtils.isEmpty(plugin.getBundleId())) {
                        (new String[1])[0] = "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass().getCanonicalName();
                        BridgeLogger.log();
                        continue;
                    }

                    // The first plugin that returns a plugin for this request code is used, and
                    // the search stops there.
                    plugin1 = plugin.getPluginByRequestCode(requestCode);
                    if (null != plugin1) {
                        break;
                    }
                }
            }
        }
        if (null != plugin1) {
            // Removes the entry stored under this request code from that plugin's callbacks, and
            // reports the result as handled.
            plugin1.callbacks.get(requestCode);
            plugin1.callbacks.remove(Integer.valueOf(requestCode));
            return true;
        }

        return false;
    }

    /**
     * 取消订阅
     */
    @Override
    public boolean unsubscribe(JsRequest request) {
        (new String[1])[0] = "[JsBridgeService][unsubscribe]bundleId=" + request.getBundleId() + ",subject=" + request.getSubjectId();
        BridgeLogger.log();

        CallbackPlugin plugin = findSubscription(request);
        // A found plugin makes this return true, but its callback is cleared only when the subject
        // equals the plugin's name.
        if (null != plugin) {
            if (TextUtils.equals(request.getSubjectId(), plugin.getName())) {
                plugin.callback = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean subscribe(JsRequest request, final JsCallback jsCallback) {
        (new String[1])[0] = "[JsBridgeService][subscribe]appId=" + request.getBundleId() + ",subject=" + request.getSubjectId();
        BridgeLogger.log();

        final CallbackPlugin plugin = findSubscription(request);
        if (null != plugin) {
            JsCallback proxyCallback = new JsCallback() {
                @Override
                public void onResult(boolean isFinished, BridgeResult result) {
                    MonitorManager.getInstance().reportJsApi(request.getBundleId(), plugin.getName(), isFinished, true);

                    if (null != jsCallback) {
                        jsCallback.onResult(isFinished, result);
                    }
                }
            };

            CallbackSender callbackSender = new CallbackSender(proxyCallback);
            // Error 1 when the plugin's name differs from the subject, error 2 when the plugin
            // already holds a callback; otherwise the sender becomes its only subscriber.
            if (!TextUtils.equals(request.getSubjectId(), plugin.getName())) {
                callbackSender.error(1, "subject_id not support:" + plugin.getName());
            } else if (null != plugin.callback) {
                callbackSender.error(2, "subject_id already subscribed.");
            } else {
                plugin.callback = callbackSender;
            }
            // Returns true in all three cases, because a plugin was found.
            return true;
        } else {
            // jsCallback is never called here; the miss is only reported, and false is returned.
            MonitorManager.getInstance().reportJsApi(request.getBundleId(), request.getSubjectId(), false, true);
            return false;
        }
    }

    /**
     * 通过订阅subject查找对应的订阅插件
     * @param request js请求
     * @return 订阅回调插件， {@link CallbackPlugin}
     */
    private CallbackPlugin findSubscription(JsRequest request) {
        String bundleId = request.getBundleId();
        String subject = request.getSubjectId();
        CallbackPlugin ret = null;
        List<? extends JsServicePlugin> plugins = getPlugins();
        if (null != plugins && plugins.size() > 0) {
            for (JsServicePlugin plugin : plugins) {
                if (null != plugin) {
                    if (TextUtils.isEmpty(plugin.getBundleId())) {
                        (new String[1])[0] = "[JsBridgeService][invokeApi]api found invalid bundleId plugin@" + plugin.getClass().getCanonicalName();
                        BridgeLogger.log();
                        continue;
                    }

                    // Same selection rule as invokeApi: without a bundle id, the first plugin with
                    // this subject wins, and its bundle id goes to request.bundleIdCache.
                    if (TextUtils.isEmpty(bundleId)) {
                        ret = plugin.getSubjectPlugin(subject);
                        if (null != ret) {
                            request.bundleIdCache = plugin.getBundleId();
                            return ret;
                        }
                    } else if (TextUtils.equals(bundleId, plugin.getBundleId())) {
                        ret = plugin.getSubjectPlugin(subject);
                        if (null != ret) {
                            return ret;
                        }
                    }
                }
            }
        }

        // Null when no plugin matched the subject.
        return ret;
    }
}

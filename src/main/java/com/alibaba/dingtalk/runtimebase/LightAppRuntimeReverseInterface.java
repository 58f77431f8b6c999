package com.alibaba.dingtalk.runtimebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;


import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.runtimebase.channel.UniqueChannel;
import com.alibaba.dingtalk.runtimebase.plugin.IPluginManager;
import com.alibaba.lightapp.runtime.IRuntimeEntry;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.alibaba.wukong.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.FlutterPageExecutor;

/**
 * What the light app runtime offers the rest of the app: web pages, the app-wide event channels,
 * mini app preloading. Got through PluginManager; without a registered runtime this class answers:
 * the event channels work (in memory), pages open in the common web view, auth codes come from
 * the auth-code server, a request for data the runtime alone has fails with onException, and the
 * rest does nothing or answers false or null.
 */
public class LightAppRuntimeReverseInterface {
    private final Map<String, IUniqueChannel> channels = new ConcurrentHashMap<>();

    public static LightAppRuntimeReverseInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(LightAppRuntimeReverseInterface.class);
    }

    /** The event channel of namespace, the same one every time. */
    public IUniqueChannel getUniqueChannel(String namespace) {
        IUniqueChannel channel = channels.get(namespace);
        if (channel == null) {
            channel = new UniqueChannel(namespace);
            IUniqueChannel previous = ((ConcurrentHashMap<String, IUniqueChannel>) channels).putIfAbsent(namespace, channel);
            if (previous != null) {
                channel = previous;
            }
        }
        return channel;
    }

    /** The plugin manager of a Flutter page: the runtime's plain manager, with no plugins of its own. */
    public IPluginManager newFlutterPluginManagerInstance(FlutterPageExecutor executor) {
        return new IPluginManager();
    }

    /** Opens the page of args' "url" in the common web view. */
    public void navToCommonWebView(Context context, Bundle args) {
        android.content.Intent intent = new android.content.Intent(context, com.alibaba.lightapp.runtime.activity.CommonWebViewActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void navToCommonWebView(Activity activity, Bundle args) {
        navToCommonWebView((Context) activity, args);
    }

    /** Opens the page of args' "url" in the common web view, before any sign-in. */
    public void navToNoLoginCommonWebView(Activity activity, Bundle args) {
        navToCommonWebView(activity, args);
    }

    /** A one-time code for the signed-in user, the organisation corpId and the page url. */
    public void requestAuthCode(String corpId, String url, ApiEventListener<String> listener) {
        com.alibaba.lightapp.runtime.idl.InMemoryAuthCodeServer.getInstance().requestAuthCode(corpId, url, listener);
    }

    public void getSecurityInfo(String corpId, Callback<Object> callback) {
        if (callback != null) {
            callback.onException("no_runtime", "no light app runtime");
        }
    }

    /** Makes the immersive container of extras' url; listener (a Callback of the delegate) hears it. */
    @SuppressWarnings("unchecked")
    public Object getImmerseCtnrDelegate(Activity activity, Bundle extras, Object listener) {
        com.alibaba.lightapp.runtime.fragment.ImmerseCtnrInstance.createInstance(activity, extras,
                (com.alibaba.wukong.Callback<com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate>) listener);
        return null;
    }

    /** A web page runtime hosted by activity; here, a plain web view. */
    public IRuntimeEntry createRuntimeEntry(Activity activity) {
        return new IRuntimeEntry.WebViewEntry(activity);
    }

    public void hpmCheckUpdate() {
    }

    public String getUTUtdid() {
        return unnamed.DeviceIds.getUtdid();
    }

    /** The mini-app framework is set up (the web container's start task has run). */
    public boolean isInit() {
        return com.alibaba.lightapp.runtime.ariver.TheOneLauncher.getInstance().isFrameworkInited();
    }

    /** Sets the framework up now when its start task has not run yet. */
    public void checkInit() {
        if (!isInit()) {
            new com.alibaba.lightapp.runtime.H5ContainerInitTask().execute(null);
        }
    }

    /** 0 lets the package loader preload the mini app; without the runtime's own check, none is let through. */
    public int checkPreloadMiniApp(String appId, Bundle extras) {
        return -1;
    }

    public boolean isShortcutUrlSupportNewPanel() {
        return false;
    }

    public void initWeex() {
    }

    public void stopStepCount(Application application) {
    }

    /** Opens page (path and query) of the mini app appId through the mini app runtime. */
    public void openMiniApp(Context context, String appId, Bundle extras, String page) {
        String url = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=" + android.net.Uri.encode(appId)
                + "&page=" + android.net.Uri.encode(page);
        com.alibaba.lightapp.runtime.miniapp.MiniappRuntime.getInstance().openMiniApp(context, url, extras,
                new com.alibaba.lightapp.runtime.miniapp.MiniappRuntime.HandleMiniAppCallback() {
                    @Override
                    public void openMiniResult(com.alibaba.lightapp.runtime.miniapp.MiniappRuntime.OpenResult openResult) {
                    }
                });
    }
}

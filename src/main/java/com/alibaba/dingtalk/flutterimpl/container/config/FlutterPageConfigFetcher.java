/*
 * Looks up per-page config, answering from FlutterPageConfigCache when the caller allows it and
 * otherwise asking the Dart side through the globalConf method call. A successful reply is parsed
 * into a map keyed by page name, the requested page's entry goes to the callback, and a non-empty
 * map then replaces the cached configs for later cached lookups. Engine-init fetches only refresh
 * the cache and report success with a null config. Each failure path reports through onException
 * with an error code.
 */
package com.alibaba.dingtalk.flutterimpl.container.config;

import android.text.TextUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import unnamed.FlutterEventDispatcher;
import unnamed.FlutterLog;
import unnamed.FlutterPageConfigCache;
import unnamed.PageConfigParser;

/**
 * 页面配置获取器，通过 globalConf 通道从 Dart 侧拉取页面配置。
 */
public final class FlutterPageConfigFetcher {

    /**
     * 引擎初始化时拉取全局页面配置
     */
    public static void fetchEngineInitConfig(PageConfigFetchCallback pageConfigFetchCallback) {
        // fromCache is false and there is no page name, so the Dart call always runs.
        fetchPageConfig(PageConfigFetchSource.FETCH_FROM_ENGINE_INIT,null, false, pageConfigFetchCallback);
    }

    public static void fetchPageConfig(final PageConfigFetchSource source,final String pageName,
                                       boolean fromCache, final PageConfigFetchCallback pageConfigFetchCallback) {
        FlutterPageConfigObject pageConfig = FlutterPageConfigCache.getPageConfig(pageName);
        // A cache miss, fromCache false or a null callback all fall through to the Dart call,
        // which still refreshes the cache.
        if (fromCache && pageConfig != null && pageConfigFetchCallback != null) {
            pageConfigFetchCallback.onSuccess(pageConfig);
        } else {
            //当前页面配置里没有获取到，则从globalConfig里获取
            FlutterEventDispatcher.getInstance().invokeMethod("globalConf", new HashMap<String, Object>(),
                    new MethodChannel.Result() {
                        @Override
                        public void success(Object result) {
                            if (result != null) {
                                FlutterLog.log("fetchPageConfigFromDart: fetch globalConfig success");
                                Map<String, FlutterPageConfigObject> globalConfig =
                                        PageConfigParser.parse(result);
                                // Engine init gets onSuccess(null) whatever the parsed map holds.
                                if(source == PageConfigFetchSource.FETCH_FROM_ENGINE_INIT){
                                    if(pageConfigFetchCallback !=null){
                                        pageConfigFetchCallback.onSuccess(null);
                                    }
                                }else if(!TextUtils.isEmpty(pageName)){
                                    // For example, pageName "home" with a parsed map lacking
                                    // "home" reports TARGET_PAGE_CONFIG_NULL.
                                    FlutterPageConfigObject config = globalConfig.get(pageName);
                                    if(config!=null){
                                        if(pageConfigFetchCallback !=null){
                                            pageConfigFetchCallback.onSuccess(config);
                                        }
                                    }else {
                                        if(pageConfigFetchCallback !=null){
                                            pageConfigFetchCallback.onException("TARGET_PAGE_CONFIG_NULL","target page config is null");
                                        }
                                    }
                                }
                                // Runs after the callback, so a callback reading the cache right
                                // away sees the old configs; an empty map keeps the old cache.
                                if (!globalConfig.isEmpty()) {
                                    FlutterPageConfigCache.replacePageConfigs(globalConfig);
                                }
                            } else {
                                FlutterLog.log("fetchPageConfigFromDart: fetch globalConfig success but result is null");
                                if (pageConfigFetchCallback != null) {
                                    pageConfigFetchCallback.onException("RESULT_NULL", "result is null");
                                }
                            }
                        }

                        @Override
                        public void error(String errorCode, String errorMsg, Object errorDetails) {
                            FlutterLog.log("fetchPageConfigFromDart: fetch globalConfig error");
                            if (pageConfigFetchCallback != null) {
                                // Passes Dart's error code and message through unchanged.
                                pageConfigFetchCallback.onException(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void notImplemented() {
                            if (pageConfigFetchCallback != null) {
                                pageConfigFetchCallback.onException("CHANNEL_NOT_IMPLEMENTED", "channel is not implemented");
                            }
                        }
                    });
        }
    }

    /**
     * onSuccess may receive null for engine-init fetches; onException carries the channel's own
     * error or RESULT_NULL, TARGET_PAGE_CONFIG_NULL or CHANNEL_NOT_IMPLEMENTED.
     */
    public interface PageConfigFetchCallback {
        void onSuccess(FlutterPageConfigObject pageConfig);

        void onException(String errorCode, String errorMsg);
    }
}

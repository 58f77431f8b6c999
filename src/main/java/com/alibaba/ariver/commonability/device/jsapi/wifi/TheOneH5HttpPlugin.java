/*
 * Serves the "httpRequest" bridge call from an H5 page by sending an HTTP request through OkHttp
 * and returning the status, body and headers to the page. handleEvent checks the network, the URL
 * scheme and cross-domain permission on the calling thread, then moves the rest to the "RPC"
 * executor. There okHttpClientRequest merges headers and cookies, picks the method and timeout,
 * and okHttpClientRequestImpl enqueues the call and answers through the bridge context. The fields
 * h5Page and mAppId are shared between the calling thread, the executor task and OkHttp callbacks.
 * mAppId must be set before headers are built, because cookie lookups depend on it.
 */
package com.alibaba.ariver.commonability.device.jsapi.wifi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.flowcontrol.JsApiFlowController;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.wireless.security.aopsdk.replace.okhttp3.OkHttpClient;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.provider.H5ConfigProvider;
import dingtalk.alipay.mobile.nebula.provider.H5LogProvider;
import dingtalk.alipay.mobile.nebula.util.H5CookieUtil;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;

import unnamed.HttpClientProvider;
import unnamed.JsApiStatistics;
import unnamed.ActivityUtils;
import unnamed.AlarmMessage;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;
import okhttp3.Headers;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class TheOneH5HttpPlugin extends BasePlugin3 {

    public static final String HTTP_REQUEST = "httpRequest";
    private static final String TAG = "H5HttpPlugin";
    private static final String HEADERS = "headers";
    /**
     * Page of the most recent event. hasPermission, the referer default and the User-Agent
     * override read it, and onRelease clears it.
     */
    private H5Page h5Page;
    /**
     * Lower bound in milliseconds for the whole-call timeout, not just its default.
     */
    private static final int DEFAULT_TIMEOUT= 60000;
    /**
     * Read from the page's params inside the executor task, so traces written in handleEvent
     * before any task has run show the previous or null value.
     */
    private String mAppId;
    private H5BridgeContext mBridgeContext;

    @Override
    public void onPrepare(JsApiRegistry registry) {
        // Registers the action name so that httpRequest events are routed to handleEvent.
        registry.addAction("httpRequest");
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Once the page is cleared, requests still in flight skip the User-Agent and referer
        // steps, because those read this field rather than the captured page.
        h5Page = null;
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        // Null event or context is passed to the base class and never reaches the request path.
        if (event == null || bridgeContext == null) {
            return super.handleEvent(event, bridgeContext);
        }
        String action = event.a;
        if (event.b instanceof H5Page) {
            h5Page = (H5Page) event.b;
        }
        mBridgeContext = bridgeContext;

        if (HTTP_REQUEST.equals(action)) {
            // The network check comes first, so an offline call fails with code 22 before its
            // params are even read.
            if (!ActivityUtils.isNetworkConnected(event.a())) {
                RuntimeTrace.trace(TAG, "handleEvent network not connected.  appId=" + mAppId);
                bridgeContext.sendError(22, "network not connected.");
                JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(22), "network not connected.", false);

                return true;
            }

            // The request params come from event.e. When they are absent, the else branch answers
            // with code 3.
            if (event != null && event.e != null) {
                final JSONObject params = event.e;
                final String url = H5Utils.getString(params, "url");
                if (TextUtils.isEmpty(url)) {
                    RuntimeTrace.trace(TAG, "handleEvent url is null.  appId=" + mAppId);
                    bridgeContext.sendError(2, "url is null.");
                    JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(2), "url is null.", false);

                    return true;
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    bridgeContext.sendError(2, "url not start with http or https");
                    JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(2), "url not start with http or https.", false);
                    return true;
                }

                // Runs on the calling thread and uses the h5Page set just above.
                if (!hasPermission(url)) {
                    RuntimeTrace.trace(TAG, "no right to invoke. appId=" + mAppId);
                    bridgeContext.sendError(7, "no right to invoke.");
                    JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(7), "no right to invoke.", false);

                    return true;
                }

                // The final local keeps this event's page for the task, even if a later event
                // replaces the field first.
                final H5Page page = h5Page;
                H5Utils.getExecutor("RPC").execute(new Runnable() {
                    public void run() {
                        if (page != null) {
                            final Bundle bundle = page.getParams();
                            // Set before okHttpClientRequest so that buildHeader and useAppCookie
                            // look up cookies for this page's app.
                            mAppId = H5Utils.getString(bundle, "appId");
                        }
                        try {
                            okHttpClientRequest(params, bridgeContext);
                        } catch (IllegalArgumentException e) {
                            RuntimeTrace.trace(TAG, "okHttpClientRequest invalid param e=" + Log.getStackTraceString(e));
                            bridgeContext.sendError(2, "invalid request param.");
                            JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(2), "invalid request param.", false);
                        }
                    }
                });
            } else {
                RuntimeTrace.trace(TAG, "handleEvent param is null.  appId=" + mAppId);
                bridgeContext.sendError(3, "param is null.");
                JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(3), "param is null.", false);
            }
            return true;
        }
        // Actions other than httpRequest are also reported as handled.
        return true;
    }

    /**
     * Runs on the executor thread. It turns the page's params into an OkHttp request, or answers
     * with an error for unsupported methods.
     */
    private void okHttpClientRequest(JSONObject param, H5BridgeContext bridgeContext) {
        final String url = H5Utils.getString(param, "url");
        final String method = H5Utils.getString(param, "method", "GET");
        // Headers may arrive as an array of objects or as one object. Both are read and
        // buildHeader merges whichever is non-null.
        JSONArray headers = H5Utils.getJSONArray(param, HEADERS, null);
        JSONObject jsonHeaders = H5Utils.getJSONObject(param, HEADERS, null);
        String data = H5Utils.getString(param, "data");
        // -1 marks "not given". Like any value under 60000, it is raised to DEFAULT_TIMEOUT below.
        int timeout = H5Utils.getInt(param, "timeout", -1);
        String responseType = H5Utils.getString(param, "responseType");
        String responseCharset = H5Utils.getString(param, "responseCharset");
        Map<String, String> headerMap;

        RuntimeTrace.trace(TAG, "okHttpClientRequest method=" + method + ", url=" + url + ", params=" + param);

        okhttp3.Request.Builder builder = null;
        // Headers are built before the method switch because the PUT and POST bodies take their
        // media type from the merged Content-Type.
        headerMap = buildHeader(url, method, headers, jsonHeaders, responseCharset);
        // Method names match case-insensitively here. buildHeader's form-encoded default matches
        // only an exact "POST", so a "post" request with no Content-Type gets an application/json
        // body.
        if (!TextUtils.isEmpty(method) && !"GET".equalsIgnoreCase(method)) {
            if ("DELETE".equalsIgnoreCase(method)) {
                // DELETE always sends an empty body and ignores data.
                builder = new okhttp3.Request.Builder()
                        .url(url)
                        .method("DELETE", Util.EMPTY_REQUEST)
                ;
            } else if ("HEADER".equalsIgnoreCase(method)) {
                // The name "HEADER" is mapped to an HTTP HEAD request with no body.
                builder = new okhttp3.Request.Builder()
                                        .url(url)
                                        .method("HEAD", (RequestBody) null);
            } else if ("PUT".equalsIgnoreCase(method)) {
                RequestBody requestBody = buildRequestBody(data, headerMap);
                builder = new okhttp3.Request.Builder()
                                    .url(url)
                                    .method("PUT", requestBody);
            } else if ("POST".equalsIgnoreCase(method)) {
                RequestBody requestBody = buildRequestBody(data, headerMap);
                builder = new okhttp3.Request.Builder()
                        .method("POST", requestBody)
                        .url(url)
                        ;
            } else {
                // Any other method, such as PATCH or OPTIONS, is rejected with code 2 before
                // anything is sent.
                bridgeContext.sendError(2, "method not supported.");
                JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(2), "method not supported.", false);
                return;
            }
        } else {
            builder = new okhttp3.Request.Builder()
                            .url(url);
        }

        for (Map.Entry<String, String> header: headerMap.entrySet()) {
            // header() replaces any earlier value of the same name, so each map entry yields
            // exactly one header.
            builder.header(header.getKey(), header.getValue())
            ;
        }
        if (h5Page != null && h5Page.getWebView() != null && h5Page.getWebView().getSettings() != null) {
            // The WebView's User-Agent replaces any User-Agent the caller supplied.
            builder.removeHeader("User-Agent")
                    .header("User-Agent", h5Page.getWebView().getSettings().getUserAgentString());
        }
        // For example, 5000 and -1 both become 60000, while 90000 is kept.
        if (timeout < DEFAULT_TIMEOUT) {
            timeout = DEFAULT_TIMEOUT;
        }
        try {
            okHttpClientRequestImpl(bridgeContext, url, timeout, responseType, builder);
        } catch (Exception e) {
            // Failures while building or enqueuing the call are sent as an alarm and traced.
            // Errors from the HTTP exchange itself arrive later through the Callback instead.
            alarm(e);
            RuntimeTrace.trace(TAG, "okHttpClientRequest e=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Packs the stack trace into an AlarmMessage and passes it to the flow controller's alarm
     * channel.
     */
    private void alarm(Exception e) {
        Map<String, String> extras = new HashMap<>(10);
        extras.put("title", HTTP_REQUEST);
        extras.put("type", "TheOneH5HttpPlugin");
        extras.put("record", Log.getStackTraceString(e));
        AlarmMessage message = new AlarmMessage("JsApi", 2021080633);
        message.extras = extras;
        message.statistic = AlarmMessage.StatisticRequestHelper.create(HTTP_REQUEST);
        message.message = "[" + HTTP_REQUEST + "] Request throw.";
        JsApiFlowController.getInstance().alarm(message);
    }

    /**
     * Derives a client from the shared provider client, sets a per-call timeout and enqueues the
     * request. The page is answered from OkHttp's callback thread.
     */
    private void okHttpClientRequestImpl(final H5BridgeContext bridgeContext, final String url,
                                         int timeout, final String responseType, okhttp3.Request.Builder builder) {

        // newBuilder gives a separate client for this call, so the timeout set below does not
        // change the shared client.
        okhttp3.OkHttpClient.Builder clientBuilder = HttpClientProvider.getInstance()
                .client
                .newBuilder();
        // callTimeout limits the whole call, from connecting through reading the body, rather than
        // a single phase.
        clientBuilder.callTimeout(timeout, TimeUnit.MILLISECONDS);
        OkHttpClient.Builder.<okhttp3.OkHttpClient>build(clientBuilder)
                .newCall(builder.build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        RuntimeTrace.trace(TAG, "okHttpClientRequest-handleEvent onFailure, url="
                                + url  + ", appId=" + mAppId
                                + ", e=" + Log.getStackTraceString(e));
                        // A cancelled call reports -1. Any other I/O failure, such as DNS or
                        // connection errors, reports 23.
                        if (call != null && call.isCanceled()) {
                            bridgeContext.sendError(-1, "user is canceled.");
                            JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(-1), "user is canceled.", false);
                        } else {
                            bridgeContext.sendError(23, "http client onFailure io exception.");
                            JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(23), "http client onFailure io exception.", false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // Cancellation is checked before the body is read, so a cancelled call
                        // never produces a result even if a response arrived.
                        if (call != null && call.isCanceled()) {
                            bridgeContext.sendError(-1, "user is canceled.");
                            JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(-1), "user is canceled.", false);
                            return;
                        }
                        // A missing response or body answers with code 3 instead of a result.
                        if (response != null && response.body() != null) {
                            int status = response.code();
                            JSONObject result = new JSONObject();
                            result.put("status", status);
                            ResponseBody body = response.body();
                            // Only the exact lowercase "base64" selects Base64 output. Otherwise
                            // body.string() decodes using the response charset, with OkHttp's
                            // UTF-8 default. Either way the whole body is read into memory.
                            String responseData = "base64".equals(responseType) ? Base64.encodeToString(body.bytes(), Base64.NO_WRAP) : body.string();
                            result.put("data", responseData);
                            Headers headers = response.headers();
                            if (headers != null) {
                                // Each header becomes its own one-key object so that repeated
                                // names survive. For example, two Set-Cookie lines give
                                // [{"Set-Cookie":"a=1"},{"Set-Cookie":"b=2"}].
                                JSONArray jsonArray = new JSONArray();
                                // names and values are stored pairwise
                                int size = headers.size();
                                for (int i = 0; i < size; i++) {
                                    String key = headers.name(i);
                                    String value = headers.value(i);
                                    // Headers with an empty value are left out of both the result
                                    // and cookie storage.
                                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                        JSONObject headerObj = new JSONObject();
                                        headerObj.put(key, value);
                                        jsonArray.add(headerObj);
                                        if (key.equalsIgnoreCase("set-cookie")) {
                                            // Each Set-Cookie goes to the per-app store or the
                                            // shared store, using the same choice buildHeader
                                            // makes when reading. That way the next request to
                                            // this URL sends the cookie back.
                                            if (useAppCookie()) {
                                                H5CookieUtil.setAppCookie(mAppId, url, value);
                                            } else {
                                                H5CookieUtil.setCookie(url, value);
                                            }
                                        }
                                    }
                                }
                                result.put(HEADERS, jsonArray);
                            }
                            // 2xx gives error 0. Otherwise the status code becomes the error along
                            // with the reason phrase, so a 404 gives error 404 plus the server's
                            // message.
                            if (response.isSuccessful()) {
                                result.put("error", Integer.valueOf(0));
                            } else {
                                result.put("error", Integer.valueOf(response.code()));
                                result.put("errorMsg", response.message());
                            }

                            RuntimeTrace.trace(TAG, "okHttpClientRequest-handleEvent onResponse, isCanceled="
                                    + call.isCanceled()
                                    + ", isSuccessful=" + response.isSuccessful()
                                    + ", result=" + result);

                            // Non-2xx responses are still delivered as a normal result, not
                            // through sendError.
                            bridgeContext.sendBridgeResult(result);
                            JsApiStatistics.report(HTTP_REQUEST, response.code(), response.isSuccessful() ? String.valueOf(0) /*success*/ : String.valueOf(response.code()), /*errorMsg*/response.message(), /*is success*/response.isSuccessful());
                        } else {
                            bridgeContext.sendError(3, "response is null.");
                            JsApiStatistics.report(HTTP_REQUEST, -1, String.valueOf(3), "response is null.", false);
                        }
                    }
                });
    }

    /**
     * The Content-Type lookup uses the exact key, so a caller header spelled "content-type" is not
     * seen and the body is typed application/json.
     */
    private RequestBody buildRequestBody(String json, Map<String, String> headers) {
        final String contentType = headers.get("Content-Type");
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse(TextUtils.isEmpty(contentType) ? "application/json" : contentType);
        return RequestBody.create(mediaType, json);
    }

    /**
     * Merges headers in order: array entries, then object entries, then the forced Accept-Charset,
     * the POST Content-Type default, the referer and the Cookie. Later writes replace earlier
     * ones.
     */
    private Map<String, String> buildHeader(String url, String method, JSONArray headers, JSONObject jsonHeaders,
                                         String responseCharset) {
        Map<String, String> headerMap = new HashMap<>();
        try {
            if (headers != null && !headers.isEmpty())  {
                for (Object object : headers) {
                    // An array element that is not a JSONObject throws to the outer catch, which
                    // skips the remaining array entries and all of the object headers.
                    for (Map.Entry header : ((JSONObject)object).entrySet()) {
                        try {
                            // A non-string value fails the cast and only that entry is skipped.
                            // For example, {"X-N":5} inside the array is dropped.
                            headerMap.put((String) header.getKey(), (String) header.getValue());
                        } catch (ClassCastException e) {
                            RuntimeTrace.trace("H5HttpPlugin","buildHeader throwable=" + Log.getStackTraceString(e));
                        }
                    }
                }
            }

            if (jsonHeaders != null && !jsonHeaders.isEmpty()) {
                for (String key : jsonHeaders.keySet()) {
                    try {
                        // Object values go through toString, so {"X-N":5} becomes "5". Here an
                        // object entry overrides an array entry with the same key.
                        headerMap.put(key, jsonHeaders.get(key).toString());
                    } catch (Exception e) {
                        RuntimeTrace.trace(TAG, "buildHeader e=" + Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            RuntimeTrace.trace(TAG, "buildHeader e=" + Log.getStackTraceString(e));
        }

        String characterSet = TextUtils.isEmpty(responseCharset) ? "UTF-8" : responseCharset;
        // Accept-Charset always overrides a caller value and defaults to UTF-8.
        headerMap.put("Accept-Charset", characterSet);

        // The Content-Type default applies only when the method is exactly "POST" and no
        // Content-Type key exists.
        if (TextUtils.equals(method, "POST") && !headerMap.containsKey("Content-Type")) {
            headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        }
        // The check uses the exact key "referer", so only a caller header with that spelling stops
        // the page URL from being added.
        if (!headerMap.containsKey("referer") && h5Page != null) {
            headerMap.put("referer", h5Page.getUrl());
        }

        String cookie;
        // The stored cookie overrides any Cookie header the caller sent. An empty lookup leaves
        // the caller's value in place.
        if (useAppCookie()) {
            cookie = H5CookieUtil.getAppCookie(mAppId, url);
        } else {
            cookie = H5CookieUtil.getCookie(url);
        }
        if (!TextUtils.isEmpty(cookie)) {
            headerMap.put("Cookie", cookie);
        }

        return headerMap;
    }

    /**
     * Denies a request only when all of the following hold: config "h5_shouldCheckSPPermission" is
     * "yes", the page URL is outside both domain groups the provider recognises, and the target
     * URL is inside one of them. With no page or no provider, every URL is allowed.
     */
    private boolean hasPermission(String uri) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());

        if (h5Page != null && configProvider != null) {
            String checkSPPermission = configProvider.getConfig("h5_shouldCheckSPPermission");
            if (!"yes".equalsIgnoreCase(checkSPPermission)) {
                return true;
            }

            String currentUrl = h5Page.getUrl();
            if (!configProvider.isAliDomains(currentUrl) && !configProvider.isAlipayDomains(currentUrl)) {
                //non ali domain
                if (configProvider.isAliDomains(uri) || configProvider.isAlipayDomains(uri)) {
                    H5LogProvider logProvider = (H5LogProvider) H5Utils.getProvider(H5LogProvider.class.getName());
                    if (logProvider != null) {
                        logProvider.log("h5_al_jsapi_permission_cors",
                                "reqUrl=" + uri, "currentUrl=" + currentUrl, mAppId, null);
                    }
                    // The denial is logged with both URLs and the app id before returning false.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true only when "h5_dd_httpCookieWhiteList" holds a JSON array that does not list
     * mAppId. For example, ["a1"] gives true for app "a2" and false for app "a1".
     */
    private boolean useAppCookie() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return false;
        }
        String whiteListJsonString = configProvider.getConfigWithProcessCache("h5_dd_httpCookieWhiteList");
        if (TextUtils.isEmpty(whiteListJsonString)) {
            return false;
        }
        // A missing value, an empty value or the literal "empty" all select the shared cookie
        // store.
        if (TextUtils.equals("empty", whiteListJsonString)) {
            return false;
        }
        RuntimeTrace.trace(TAG, "get whiteListJsonString = " + whiteListJsonString);
        try {
            // Non-string array elements are ignored during the match.
            JSONArray whiteList = JSON.parseArray(whiteListJsonString);
            for (Object o : whiteList) {
                if (o instanceof String) {
                    if (TextUtils.equals(mAppId, (String) o)) {
                        RuntimeTrace.trace(TAG, "config allow use cookie: " + mAppId);
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            // An unparsable config string falls through to false, selecting the shared cookie
            // store.
            RuntimeTrace.trace(TAG, "useAppCookie, t=" + Log.getStackTraceString(t));
        }
        return false;
    }
}

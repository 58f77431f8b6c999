/*
 * Answers two bridge APIs from realm configuration held by RealmInterface. The synchronous one
 * reads a JSON string stored under a fixed key and returns the object filed under the caller's
 * appId. The asynchronous one fetches the realm's config map and returns the values of the keys
 * the caller names. Each process overload dispatches by API name, and init registers each name
 * with true when the synchronous overload serves it and false when the callback overload does.
 */
package com.alibaba.android.rimet.extension.api;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.BridgeLogger;
import unnamed.BundleLog;
import unnamed.CollectionUtils;
import unnamed.JsonUtils;
import unnamed.OpenApi;

public class Exclusive extends OpenApi {

    private static final String CONFIG_KEY = "exclusive_sdk_config";

    private static final String METHOD_GET_CONFIG = "dd.exclusive.getConfig";
    private static final String METHOD_GET_OPEN_CONFIG = "dd.exclusive.getOpenConfig";

    @Override
    public void init() {
        addApi(new ApiDefinition(METHOD_GET_CONFIG, true));
        addApi(new ApiDefinition(METHOD_GET_OPEN_CONFIG, false));
    }

    @Override
    public ApiResponse process(String bundleName, ApiRequest apiRequest) {
        if (METHOD_GET_CONFIG.equals(apiRequest.apiName)) {
            return getConfig(apiRequest);
        }

        return super.process(bundleName, apiRequest);
    }

    @Override
    public void process(String bundleName, ApiRequest apiRequest, final ApiCallback<ApiResponse> callback) {
        if (METHOD_GET_OPEN_CONFIG.equals(apiRequest.apiName)) {
            getOpenConfig(apiRequest, callback);
            return;
        }

        callback.onException("1001", "not support");
    }

    /**
     * 获取自定义设置项
     *
     * @return 自定义配置项对象
     */
    public ApiResponse getConfig(ApiRequest apiRequest) {
        // A missing request is reported as error 1004 before any config is read.
        if (apiRequest == null) {
            return new ApiResponse(ApiResponse.Type.ERROR, 1004);
        }

        String value = RealmInterface.getInstance().getStringValue(CONFIG_KEY);
        // Having no stored config is not an error: the caller gets a successful empty string.
        if (TextUtils.isEmpty(value)) {
            BridgeLogger.log();
            return new ApiResponse("");
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            BundleLog.errorWithCause(e, "getConfig parse error");
        }
        // Unparseable config has already been logged above and becomes error 1004.
        if (jsonObject == null) {
            return new ApiResponse(ApiResponse.Type.ERROR, 1004);
        }

        // An empty appId is looked up as null rather than as the key "". If the entry is absent or
        // is not an object, the empty-string success follows. Example: stored {"a1":{"x":1}} with
        // appId a1 returns {"x":1}.
        String appId = TextUtils.isEmpty(apiRequest.appId) ? null : apiRequest.appId;
        JSONObject ret = jsonObject.optJSONObject(appId);
        if (ret == null) {
            BridgeLogger.log();
            return new ApiResponse("");
        }
        return new ApiResponse(ret.toString());
    }

    /**
     * @param apiRequest 请求
     * @param callback   回调
     */
    public void getOpenConfig(ApiRequest apiRequest, final ApiCallback<ApiResponse> callback) {
        // Without a callback there is nowhere to send a result, so the request is dropped.
        if (callback == null) {
            return;
        }

        // keys is a JSON array of strings in the request params; an absent or empty array is
        // rejected with 1004 before any fetch.
        final List<String> keys = JsonUtils.parseArray(apiRequest.getParam("keys"), String.class);
        if (CollectionUtils.isEmpty(keys)) {
            callback.onException("1004", "missing keys");
            return;
        }

        RealmInterface.getInstance().fetchConfigMap(new ApiEventListener<Map<String, String>>() {
            @Override
            public void onException(String errorCode, String reason) {
                callback.onException(errorCode, reason);
            }

            @Override
            public void onProgress(Map<String, String> object, int progess) {

            }

            @Override
            public void onDataReceived(Map<String, String> configMap) {
                // An empty or null config map still succeeds, with an empty map.
                if (configMap == null || configMap.isEmpty()) {
                    Map<String, String> bindMap = new HashMap<String, String>(0);
                    callback.onSuccess(new ApiResponse(bindMap));
                    return;
                }

                Map results = new HashMap();
                ApiResponse response = new ApiResponse(results);
                for (String key : keys) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // Keys are trimmed, and the trimmed form is both the lookup key and the result
                    // key, so [" k "] against {k:v} yields {k:v}. Keys not in the map are returned
                    // with null, and keys that are equal after trimming collapse into one entry.
                    String trimKey = key.trim();
                    Object value = configMap.get(trimKey);
                    results.put(trimKey, value);
                }
                callback.onSuccess(response);
            }
        });
    }
}

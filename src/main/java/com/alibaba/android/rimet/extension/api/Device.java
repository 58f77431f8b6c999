/*
 * Serves one synchronous bridge API, dd.device.getUUID, which answers with the device id WKManager
 * reports for the application context, passed through CodecUtils.encode twice. Other synchronous
 * API names go to the base class, and every callback-style call is refused with code 1001.
 */
package com.alibaba.android.rimet.extension.api;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.wukong.WKManager;

import unnamed.AppContextHolder;
import unnamed.ApiRequest;
import unnamed.CodecUtils;
import unnamed.OpenApi;

public class Device extends OpenApi {

    private static final String METHOD_GET_UUID = "dd.device.getUUID";

    @Override
    public void init() {
        addApi(new ApiDefinition(METHOD_GET_UUID, true));
    }

    @Override
    public ApiResponse process(String bundleName, ApiRequest apiRequest) {
        if (METHOD_GET_UUID.equals(apiRequest.apiName)) {
            return getUUID(apiRequest);
        }

        return super.process(bundleName, apiRequest);
    }

    @Override
    public void process(String bundleName, ApiRequest apiRequest, final ApiCallback<ApiResponse> callback) {
        // No API of this class is served through a callback, so this overload rejects every
        // request whatever its name.
        callback.onException("1001", "not support");
    }

    public ApiResponse getUUID(ApiRequest apiRequest) {
        // the wukong device id, encoded twice
        String uuid = CodecUtils.encode(CodecUtils.encode(WKManager.getDeviceId(AppContextHolder.getInstance().getContext())));
        return new ApiResponse(uuid);
    }
}

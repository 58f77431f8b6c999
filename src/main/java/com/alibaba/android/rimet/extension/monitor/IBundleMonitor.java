package com.alibaba.android.rimet.extension.monitor;

import java.util.Map;

/** Reports how bundles start and what they call. */
public interface IBundleMonitor {
    void monitorCreateBundle(String bundleId, long attachTime, long preCreateTime, long createTime);

    void monitorNativeApi(String bundleId, String api, boolean success, Map<String, String> args);

    void monitorInvokeService(String bundleId, String serviceClassName, String methodName, int count);

    void monitorInvokeJsApi(String bundleId, String api, boolean success, boolean isSubject);

    void commit(String bundleId, String point, Map<String, String> args);

    void commit(String point, Map<String, String> args);

    void commitSuccess(String point);

    void commitFail(String point, String errorCode, String errorMsg);

    void commitFail(String point, String errorCode, String errorMsg, Map<String, String> args);
}

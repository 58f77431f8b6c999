// Stands in for the mini-app engine (ariver): hears a package download.
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    void onPrepare(String key);

    void onProgress(String key, int progress);

    void onFinish(String url);

    void onCancel(String key);

    void onFailed(String key, int ret, String msg);
}

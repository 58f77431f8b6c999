/*
 * Receives the lifecycle callbacks of one download started by MiniDownloadPlugin and turns them
 * into bridge replies and reporter calls. onStart adds the task to the plugin's shared
 * downloadTasks set and reports the request. onSuccess with a usable result, and onError, remove
 * the task again and report the outcome. A bridge reply is sent only when a bridge context was
 * supplied, while reporting happens either way.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.util.H5Log;

import unnamed.DownloadTask;
import unnamed.MessageConcat;
import unnamed.MiniAppReporter;

/**
 * 下载回调listener
 */
final class DownloadResultListener implements NetworkTask.Listener {

    /**
     * All six values come from MiniDownloadPlugin.downloadHttpUrl. plugin gives access to its
     * downloadTasks set, and task is the exact object added to and removed from that set.
     */
    final MiniDownloadPlugin plugin;
    final DownloadTask task;
    final H5Page page;
    final JSONObject params;
    final String url;
    final H5BridgeContext context;

    DownloadResultListener(MiniDownloadPlugin miniDownloadPlugin, DownloadTask downloadTask, H5Page h5Page, JSONObject requestParams, String requestUrl, H5BridgeContext bridgeContext) {
        this.plugin = miniDownloadPlugin;
        this.task = downloadTask;
        this.page = h5Page;
        this.params = requestParams;
        this.url = requestUrl;
        this.context = bridgeContext;
    }

    @Override
    public final void onSuccess(Object resultObject) {
        DownloadTask.Result result = (DownloadTask.Result) resultObject;
        // A null result or resource returns here, before the task is removed from the plugin's set
        // and before any bridge reply or report, so the page gets no answer in that case.
        if (result == null || result.resource == null) {
            H5Log.d("MiniDownloadPlugin", "onSuccess but result is null");
            return;
        }
        H5Log.d("MiniDownloadPlugin", MessageConcat.concat("onSuccess", result.resource.localId));
        // filePath stays null when there is no bridge context, and that null is what the response
        // report then receives.
        String filePath = null;
        if (this.context != null) {
            LocalResManager.getInstance();
            filePath = LocalResManager.getFilePath(result.resource);
            this.context.sendBridgeResult(MiniDownloadPlugin.buildFileResult(filePath));
        }
        this.plugin.downloadTasks.remove(this.task);
        H5Page h5Page = this.page;
        JSONObject requestParams = this.params;
        // Success is always reported with status 200 and an empty message; null params are
        // reported as an empty string.
        MiniAppReporter.reportResponse(h5Page, requestParams != null ? requestParams.toJSONString() : "", this.url, 200, "", filePath);
    }

    @Override
    public final void onStart() {
        H5Log.d("MiniDownloadPlugin", "onStart");
        this.plugin.downloadTasks.add(this.task);
        MiniAppReporter.reportRequest(this.page, this.params, "GET", this.url, null);
    }

    @Override
    public final void onProgress(int progress) {
        H5Log.d("MiniDownloadPlugin", "onProgress ".concat(String.valueOf(progress)));
    }

    @Override
    public final void onError(int errorCode, String errorMessage, Throwable throwable) {
        H5Log.d("MiniDownloadPlugin", "onError " + errorCode + ", " + errorMessage);
        if (this.context != null) {
            JSONObject result = new JSONObject();
            // The reply carries the numeric code under error and adds errorMessage only when one
            // was given, e.g. code 5 with no message yields {"error":5}.
            result.put("error", Integer.valueOf(errorCode));
            if (errorMessage != null) {
                result.put("errorMessage", errorMessage);
            }
            this.context.sendBridgeResult(result);
        }
        this.plugin.downloadTasks.remove(this.task);
        MiniAppReporter.reportError(this.page, this.url, errorCode, errorMessage);
    }
}

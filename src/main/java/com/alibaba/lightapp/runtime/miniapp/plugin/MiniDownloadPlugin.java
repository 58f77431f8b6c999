/*
 * Serves downloadFile, which either fetches an http url through HttpDownloadTask or decodes the
 * url value as base64 and saves it as a local image file, replying with the saved file path. Each
 * request is validated and started on a new background thread. Http downloads report back through
 * DownloadResultListener, which adds each started task to downloadTasks and removes it when the
 * download succeeds or fails. onRelease cancels the tasks still in that set and then empties it.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.nebula.util.H5Log;

import java.io.ByteArrayInputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DownloadTask;
import unnamed.HttpDownloadTask;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;
import unnamed.ActivityUtils;

/**
 * 下载插件
 */
public class MiniDownloadPlugin extends BasePlugin3 {

    /**
     * A copy-on-write set, so the loop in onRelease walks a snapshot while listener callbacks add
     * or remove entries.
     */
    Set<NetworkTask> downloadTasks = new CopyOnWriteArraySet<NetworkTask>();

    @Override
    public void onPrepare(JsApiRegistry registry) {
        registry.register("downloadFile");
    }

    @Override
    public void onRelease() {
        // Only tasks that have reached onStart are in the set, so a download created but not yet
        // started is not cancelled here.
        for (NetworkTask downloadTask : downloadTasks) {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
        }
        downloadTasks.clear();
    }

    @Override
    public boolean handleEvent(final H5Event h5Event, final H5BridgeContext context) {
        String action = h5Event.a;
        if ("downloadFile".equals(action)) {
            // Validation and the download start run off the calling thread, so handleEvent returns
            // true before any check; problems come back later as replies.
            ActivityUtils.newThread("MiniDownloadPlugin", 3).start(new Runnable() {
                @Override
                public void run() {
                    JSONObject param = h5Event.e;
                    H5Page h5Page = h5Event.b();
                    if (h5Page == null) {
                        // These replies go through sendErrorIfAllowed, so with the feature switch
                        // off an invalid request gets no answer.
                        MiniBasePlugin.sendErrorIfAllowed(context, "h5Page is null");
                        return;
                    }
                    if (param == null) {
                        MiniBasePlugin.sendErrorIfAllowed(context, "param is null");
                        return;
                    }

                    String url = param.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        MiniBasePlugin.sendErrorIfAllowed(context, "param url is null");
                        return;
                    }

                    // Any value starting with http is downloaded; everything else is decoded as
                    // raw base64.
                    if (url.startsWith("http")) {
                        downloadHttpUrl(h5Page, url, param, context);
                    } else {
                        downloadBase64Url(url, context);
                    }
                }
            });
            return true;
        }
        return super.handleEvent(h5Event, context);
    }

    /**
     * The same path is put under both tempFilePath and filePath.
     */
    static JSONObject buildFileResult(String filePath) {
        JSONObject result = new JSONObject();
        result.put("tempFilePath", filePath);
        result.put("filePath", filePath);
        result.put("success", true);
        return result;
    }

    private void downloadHttpUrl(H5Page h5Page, String url, JSONObject param, H5BridgeContext context) {
        H5Log.d("MiniDownloadPlugin", "downloadHttpUrl ".concat(String.valueOf(url)));
        // The listener receives the task itself so it can add that task to the plugin's set and
        // remove it again.
        DownloadTask downloadTask = new HttpDownloadTask();
        ((DownloadTask) downloadTask.setUrl(url).setParams(param))
                .setListener(new DownloadResultListener(this, downloadTask, h5Page, param, url, context))
                .start();
    }

    /**
     * Without a context nothing is decoded or saved.
     */
    private static void downloadBase64Url(String base64Data, H5BridgeContext context) {
        H5Log.d("MiniDownloadPlugin", "downloadBase64Url");
        if (context != null) {
            try {
                // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which
                // is answered with "base64 decode failed".
                byte[] bytes = Base64.decode(base64Data, 0);
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                LocalResManager.getInstance();
                // The bytes are saved with the image file type whatever they contain. A null model
                // means saving failed and gives error 12.
                LocalResModel model = LocalResManager.saveFile(stream, null, LocalResManager.FileType.IMAGE);
                if (model != null) {
                    LocalResManager.getInstance();
                    context.sendBridgeResult(buildFileResult(LocalResManager.getFilePath(model)));
                    return;
                }
                context.sendError(12, "save temp file failed");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                context.sendError(12, "base64 decode failed");
            } catch (Throwable e) {
                e.printStackTrace();
                context.sendError(12, e.getMessage());
            }
        }
    }

}

package com.alibaba.dingtalk.flashminiutesinterface;

import android.app.Activity;
import android.content.Context;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import unnamed.LoadCallback;

/**
 * Entry point of the flash minutes module. Got through PluginManager, which answers the
 * registered implementation; this base answers when none is: pages do not open, requests fail
 * with onException and JS API calls report failure.
 */
public class FlashMinutesInterface {
    private static final String NO_MODULE = "no_flash_minutes";

    /** The result a JS API call reports: whether it succeeded, and why not. */
    public static class JSAPIResult {
        public boolean success;
        public String message;
    }

    public interface JSAPIAsyncCallback {
        void onResult(JSAPIResult result);
    }

    public static FlashMinutesInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FlashMinutesInterface.class);
    }

    private static void fail(LoadCallback<?> callback) {
        if (callback != null) {
            callback.onException(NO_MODULE, "no flash minutes module");
        }
    }

    private static void fail(JSAPIAsyncCallback callback) {
        if (callback != null) {
            JSAPIResult result = new JSAPIResult();
            result.message = "no flash minutes module";
            callback.onResult(result);
        }
    }

    public void navToFlashMinutesDetail(Context context, String minutesId, String from) {
    }

    public void navToFlashMinutesRecord(Context context, Map<String, String> params) {
    }

    public void navToFlashMinutesList(Context context) {
    }

    /** Opens the minutes detail described by params. */
    public void openDetail(Context context, Map<String, String> params) {
        navToFlashMinutesDetail(context, params == null ? null : params.get("minutesId"),
                params == null ? null : params.get("from"));
    }

    public void openFlashMinutes(Activity activity, Object params, LoadCallback<Object> callback) {
        fail(callback);
    }

    public void getFlashMinutesInConf(Long creatorUid, String roomId, LoadCallback<List<IFlashMinutesVideoInfo>> callback) {
        fail(callback);
    }

    public void createMinutesDoc(String conferenceId, LoadCallback<IFlashMinutesConfDocInfo> callback) {
        fail(callback);
    }

    public void getMinutesDoc(String minutesUuid, LoadCallback<IFlashMinutesConfDocInfo> callback) {
        fail(callback);
    }

    /** The minutes document that docUrl names. */
    public void getConfDocInfo(String docUrl, LoadCallback<IFlashMinutesConfDocInfo> callback) {
        fail(callback);
    }

    public void startBottomPanel(Activity activity, String url, WebViewWrapper webViewWrapper) {
    }

    public void stopBottomPanel(Activity activity) {
    }

    public void loadPanel(Context context, JSONObject info, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void setTabAttachIcon(JSONObject info, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void setTabTitle(Context context, JSONObject data, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void switchPanelVisibility(Context context, JSONObject info, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void selectTab(Context context, JSONObject params, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void toggleDrag(Context context, JSONObject info, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void updateTabPanel(Context context, JSONObject data, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void openMinutesList(Context context, JSONObject data, JSAPIAsyncCallback callback) {
        fail(callback);
    }

    public void onLogout() {
    }

    public boolean isFloatWindowAttached() {
        return false;
    }

    /** Makes the minutes of a live replay; the result tells where making it stands. */
    public void createFlashMinutesFromLiveReplay(Context context, unnamed.CreateFlashMinutesRequest request,
            LoadCallback<unnamed.FlashMinutesResult> callback) {
        fail(callback);
    }

    /** Makes the minutes of a live replay, then tells the user or opens them. */
    public void createFlashMinutesFromLiveReplayThenNavToDetail(Context context, unnamed.CreateFlashMinutesRequest request,
            LoadCallback<Object> callback) {
        fail(callback);
    }
}

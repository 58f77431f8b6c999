// Stand-in for the DinamicX remote debug log interface.
package com.taobao.android.dinamicx.log;

public interface IDXRemoteDebugLog {

    void logv(String tag, String... datas);

    void logd(String tag, String... datas);

    void logi(String tag, String... datas);

    void logw(String tag, String... datas);

    void loge(String tag, String... datas);

    void logv(String tag, String data);

    void logd(String tag, String data);

    void logi(String tag, String data);

    void logw(String tag, String data);

    void loge(String tag, String data);

    void logv(String tag, String message, String data);

    void logd(String tag, String message, String data);

    void logi(String tag, String message, String data);

    void logw(String tag, String message, String data);

    void loge(String tag, String message, String data);

    void logw(String tag, String message, Throwable throwable);

    void loge(String tag, String message, Throwable throwable);
}

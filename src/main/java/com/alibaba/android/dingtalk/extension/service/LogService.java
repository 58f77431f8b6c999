package com.alibaba.android.dingtalk.extension.service;

/** Writes bundles' log lines into the app's log. */
public interface LogService extends IService {
    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);
}

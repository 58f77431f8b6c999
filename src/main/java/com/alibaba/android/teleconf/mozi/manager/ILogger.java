package com.alibaba.android.teleconf.mozi.manager;

/**
 * Where the fold-status checkers write their log lines.
 */
public interface ILogger {
    void log(String msg);
}

package com.alibaba.android.dingtalkbase.nest;

import com.dingtalk.nest.core.NestLogHandler;
import com.dingtalk.nest.core.NestLogLevel;

import unnamed.Logger;

/**
 * Writes the Nest engine's log lines to the app's "DtNest" log.
 */
public final class DtNestLogHandler implements NestLogHandler {
    @Override
    public void log(NestLogLevel level, String tag, String message) {
        Logger.log("DtNest", tag, level + " " + message);
    }
}

// Stand-in for the ANR-canary SDK (a native watchdog library): its log, handed to the app's logger.
package com.alibaba.android.dingtalk.anrcanary.base.log;

public final class ACLog {

    public interface Logger {
        enum LogLevel { INFO, WARN, ERROR }

        void log(LogLevel logLevel, String message);

        void log(LogLevel logLevel, String message, Throwable throwable);
    }

    private static volatile Logger sLogger;

    private ACLog() {
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void info(String message) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(Logger.LogLevel.INFO, message);
        }
    }

    public static void warn(String message) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.log(Logger.LogLevel.WARN, message);
        }
    }
}

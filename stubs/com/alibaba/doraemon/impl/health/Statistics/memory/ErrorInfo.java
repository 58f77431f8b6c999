// Stand-in for the Doraemon health error record (oversized or leaked bitmap, ...).
package com.alibaba.doraemon.impl.health.Statistics.memory;

public class ErrorInfo {

    private final String mType;
    private final String mMessage;
    private final Throwable mThrowable;

    public ErrorInfo(String type, String message, Throwable throwable) {
        this.mType = type;
        this.mMessage = message;
        this.mThrowable = throwable;
    }

    public String getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public String getExceptionMessage() {
        return mThrowable == null ? null : mThrowable.getMessage();
    }

    public String getStackTrace() {
        return mThrowable == null ? "" : android.util.Log.getStackTraceString(mThrowable);
    }
}

package com.alibaba.android.mcslive.error;

/** Hears the errors of a link-mic session. */
public interface ErrorListener {
    void onError(int code, String message);
}
